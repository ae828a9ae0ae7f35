/*
 * One past sign-in: when it happened, as text, and the bonus it earned.
 */
package com.quatetix.cpsreader.model.bean;

/**
 * 签到记录
 */
public class SignHistroyRecordBean {

    private String sign_at;
    private int bonus;

    public String getSign_at() {
        return sign_at;
    }

    public int getBonus() {
        return bonus;
    }
}
