/*
 * Routes a payment to a channel object chosen by a string key. The single engine fills a map from
 * each channel key to one channel object when it is built. payWithChargeInfo checks the activity,
 * looks up the channel and hands it the charge JSON and the listener. Failures found here go to
 * the listener's onFailure, with the text taken from a shared ConanPayResult, so the listener must
 * not be null.
 */
package com.quatetix.payframework;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.quatetix.payframework.channels.ConanIPay;
import com.quatetix.payframework.channels.alipay.ConanAliPay;
import com.quatetix.payframework.channels.qqpay.ConanQQPay;
import com.quatetix.payframework.channels.wxpay.ConanWxPay;
import com.quatetix.payframework.config.ConanPayChannel;
import com.quatetix.payframework.exception.ConanPayResult;
import com.quatetix.payframework.listener.OnPayResultListener;

import java.util.HashMap;

public class ConanPayEngine {

    private static volatile ConanPayEngine sInstance = null;

    /**
     * Filled once in the constructor and only read afterwards, so any key not registered there
     * maps to null.
     */
    private HashMap<String, ConanIPay> mChannelMap = new HashMap<String, ConanIPay>();

    /**
     * One result object reused by every failed call; its option is overwritten just before each
     * message is read.
     */
    private ConanPayResult mConanPayResult = new ConanPayResult();

    public static ConanPayEngine sharedEngine() {
        // The first check skips locking once the engine exists. The second check, inside the lock,
        // stops two threads that both saw null from each building an engine. The volatile field
        // makes the finished object visible to other threads.
        if (sInstance == null)
            synchronized (ConanPayEngine.class) {
                if (sInstance == null)
                    sInstance = new ConanPayEngine();
            }
        return sInstance;
    }

    public ConanPayEngine() {
        registerChannel();
    }

    private void registerChannel() {
        mChannelMap.put(ConanPayChannel.channelAliPay.getChannel(), new ConanAliPay());
        mChannelMap.put(ConanPayChannel.channelWxPay.getChannel(), new ConanWxPay());
        mChannelMap.put(ConanPayChannel.channelQQPay.getChannel(), new ConanQQPay());
    }

    /**
     * 根据charge收银台信息调起SDK进行支付
     *
     * @param channel         支付渠道(@link ConanPayChannel)
     * @param chargeInfo      支付参数json对象
     * @param onPayResultListener 回调
     */
    public void payWithChargeInfo(Activity activity, String channel, JsonObject chargeInfo, OnPayResultListener onPayResultListener) {
        // This check runs first, so a null activity with an unknown channel reports the activity
        // message, not the channel one.
        if (activity == null) {
            mConanPayResult.setPayErrorOption(ConanPayResult.PayErrorOption.PayErrorActivityIsNull);
            onPayResultListener.onFailure(mConanPayResult.getMessage());
            return;
        }

        // An unknown or null channel string gives null here, because the map holds only the keys
        // registered in the constructor.
        ConanIPay pay = mChannelMap.get(channel);
        if (pay == null) {
            mConanPayResult.setPayErrorOption(ConanPayResult.PayErrorOption.PayErrorInvalidChannel);
            onPayResultListener.onFailure(mConanPayResult.getMessage());
            return;
        }

        // From here on, whether and when the listener is called is up to the chosen channel.
        pay.payWithChargeInfo(activity, chargeInfo, onPayResultListener);
    }

}
