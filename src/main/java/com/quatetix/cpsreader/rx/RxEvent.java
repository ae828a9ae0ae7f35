package com.quatetix.cpsreader.rx;

/**
 * RxBus 事件: a code and an optional payload.
 */
public class RxEvent {

    private int code;
    private Object data;

    public RxEvent(int code) {
        this.code = code;
    }

    public RxEvent(int code, Object data) {
        this.code = code;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public Object getData() {
        return data;
    }
}
