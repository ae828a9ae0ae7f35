package com.quatetix.payframework.channels;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.quatetix.payframework.listener.OnPayResultListener;

/**
 * Starts the payment described by chargeInfo from the given activity. Each channel reads its own
 * keys from chargeInfo.
 */
public interface ConanIPay {

    /**
     * 根据charge收银台信息调起SDK进行支付
     *
     * @param activity         Activity
     * @param chargeInfo       支付参数json对象
     * @param onPayResultListener 回调
     */
    void payWithChargeInfo(Activity activity, JsonObject chargeInfo, OnPayResultListener onPayResultListener);
}
