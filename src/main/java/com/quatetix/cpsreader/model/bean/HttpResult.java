package com.quatetix.cpsreader.model.bean;

/**
 * 服务器返回的统一结构: {"header":{"result":0,"msg":"ok"},"body":T}
 */
public class HttpResult<T> {

    private HeaderBean header;
    private T body;

    public HeaderBean getHeader() {
        return header;
    }

    public T getBody() {
        return body;
    }

    /**
     * Result 0 is success; any other result is a failure whose msg is shown to the user.
     */
    public boolean isSuccess() {
        return header != null && header.getResult() == 0;
    }

    public static class HeaderBean {
        private int result;
        private String msg;

        public int getResult() {
            return result;
        }

        public String getMsg() {
            return msg;
        }
    }
}
