/*
 * Pays through the QQ wallet open API. Fields from the charge JSON and fixed app settings are
 * copied into a PayApi request, which is executed only if checkParams accepts it. The IOpenApi
 * handle is created on the first call and reused afterwards.
 */
package com.quatetix.payframework.channels.qqpay;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.quatetix.payframework.channels.ConanIPay;
import com.quatetix.payframework.listener.OnPayResultListener;
import com.tencent.mobileqq.openpay.api.IOpenApi;
import com.tencent.mobileqq.openpay.api.OpenApiFactory;
import com.tencent.mobileqq.openpay.data.pay.PayApi;

public class ConanQQPay implements ConanIPay {

    public final static String QQAPPID = "YOUR_QQ_APP_ID";
    public final static String QQAPPKEY = "YOUR_QQ_APP_KEY";
    private OnPayResultListener mOnPayResultListener;
    IOpenApi api = null;
    /**
     * Static, so one counter is shared by all instances and grows by one per call, starting at 1.
     */
    private static int serialNumber = 1;

    @Override
    public void payWithChargeInfo(Activity activity, JsonObject chargeInfo, OnPayResultListener onPayResultListener) {
        this.mOnPayResultListener = onPayResultListener;

        // The first call's activity creates the handle; later calls reuse it even when given
        // another activity.
        if (api == null) {
            api = OpenApiFactory.getInstance(activity, QQAPPID);
        }

        PayApi payApi = new PayApi();
        payApi.appId = QQAPPID;
        payApi.callbackScheme = "qwallet" + QQAPPID;
        // Post-increment sends the current value, then bumps it: the first call sends "1", the
        // next sends "2".
        payApi.serialNumber = serialNumber++ + "";
        // prepay_id, nonce_str, mch_id and sign must all be present; a missing one makes
        // getAsString throw before any request is sent.
        payApi.tokenId = chargeInfo.get("prepay_id").getAsString();
        payApi.pubAcc = "";
        payApi.pubAccHint = "";
        payApi.nonce = chargeInfo.get("nonce_str").getAsString();
        // Seconds, not milliseconds, from dividing the clock by 1000: 5999 ms becomes 5.
        payApi.timeStamp = System.currentTimeMillis() / 1000;
        payApi.bargainorId = chargeInfo.get("mch_id").getAsString();
        payApi.sig = chargeInfo.get("sign").getAsString();
        payApi.sigType = "HMAC-SHA1";

        if (payApi.checkParams()) {
            api.execApi(payApi);
        }
    }

}
