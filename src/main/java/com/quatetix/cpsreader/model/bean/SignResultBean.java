/*
 * Result of a sign-in: whether today is already signed, what today earned and the day count as
 * text.
 */
package com.quatetix.cpsreader.model.bean;

/**
 * 签到结果
 */
public class SignResultBean {

    private boolean if_signed_today;
    private int today_got;
    private String days;

    public boolean isIf_signed_today() {
        return if_signed_today;
    }

    /**
     * The only setter, so the signed-today flag can be changed after the object is built.
     */
    public void setIf_signed_today(boolean if_signed_today) {
        this.if_signed_today = if_signed_today;
    }

    public int getToday_got() {
        return today_got;
    }

    public String getDays() {
        return days;
    }
}
