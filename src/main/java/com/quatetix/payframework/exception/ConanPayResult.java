/*
 * Maps each error option to a fixed message and holds one currently selected option. Callers set
 * the option, then read getMessage. The constructor adds an entry for every enum constant, so any
 * option that has been set has a message.
 */
package com.quatetix.payframework.exception;

import java.util.HashMap;

public class ConanPayResult {

    private HashMap<PayErrorOption, String> mErrorMap = new HashMap<PayErrorOption, String>();
    /**
     * Null until setPayErrorOption is called; the last value set wins.
     */
    private PayErrorOption mPayErrorOption;

    public PayErrorOption getPayErrorOption() {
        return mPayErrorOption;
    }

    public void setPayErrorOption(PayErrorOption payErrorOption) {
        this.mPayErrorOption = payErrorOption;
    }

    public ConanPayResult() {
        mErrorMap.put(PayErrorOption.PayErrorInvalidChannel, "没有这个支付渠道");
        mErrorMap.put(PayErrorOption.PayErrorCancelled, "取消支付");
        mErrorMap.put(PayErrorOption.PayErrorActivityIsNull, "Activity不能为空");
        mErrorMap.put(PayErrorOption.PayErrorConnectionError, "连接异常");
        mErrorMap.put(PayErrorOption.PayErrorRequestTimeOut, "请求超时");
        mErrorMap.put(PayErrorOption.PayErrorUnknownError, "未知异常");
    }

    public enum PayErrorOption{

        PayErrorInvalidChannel,             //没有这个支付渠道
        PayErrorCancelled,                  //取消支付
        PayErrorActivityIsNull,             //activity不能为空
        PayErrorConnectionError,            //连接异常
        PayErrorUnknownError,               //未知错误
        PayErrorRequestTimeOut;             //请求超时
    }

    /**
     * Returns null if no option has been set yet, since the map has no entry for a null key.
     */
    public String getMessage() {
        return mErrorMap.get(mPayErrorOption);
    }
}
