/*
 * Builds a WeChat PayReq from the charge JSON and sends it through an IWXAPI handle. The handle is
 * created and registered with the charge's appid on the first call only, so a later call with
 * another appid reuses the first registration.
 */
package com.quatetix.payframework.channels.wxpay;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.quatetix.payframework.channels.ConanIPay;
import com.quatetix.payframework.listener.OnPayResultListener;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class ConanWxPay implements ConanIPay {

    private IWXAPI mWxApi = null;

    @Override
    public void payWithChargeInfo(Activity activity, JsonObject chargeInfo, OnPayResultListener onPayResultListener) {
        if (mWxApi == null) {
            mWxApi = WXAPIFactory.createWXAPI(activity, null);
            mWxApi.registerApp(chargeInfo.get("appid").getAsString());
        }

        PayReq req = new PayReq();
        // appid, mch_id, prepay_id, nonce_str, timestamp and sign must all be present. Unlike the
        // QQ channel, the timestamp comes from the charge rather than the clock.
        req.appId = chargeInfo.get("appid").getAsString();
        req.partnerId = chargeInfo.get("mch_id").getAsString();
        req.prepayId = chargeInfo.get("prepay_id").getAsString();
        req.packageValue = "Sign=WXPay";
        req.nonceStr = chargeInfo.get("nonce_str").getAsString();
        req.timeStamp = chargeInfo.get("timestamp").getAsString();
        req.sign = chargeInfo.get("sign").getAsString();
        mWxApi.sendReq(req);
    }
}
