/*
 * Pays through the Alipay SDK. The order string from the charge JSON is passed to PayTask.pay on a
 * new thread, and the raw result string is posted to a Handler. handleMessage then parses that
 * string and calls the listener. The listener is kept in a field, so a result is delivered to
 * whichever listener the latest call stored.
 */
package com.quatetix.payframework.channels.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonObject;
import com.quatetix.payframework.channels.ConanIPay;
import com.quatetix.payframework.listener.OnPayResultListener;
import com.quatetix.payframework.model.AliPayResult;

import java.lang.ref.WeakReference;

public class ConanAliPay implements ConanIPay {

    private OnPayResultListener mOnPayResultListener;

    @Override
    public void payWithChargeInfo(final Activity activity, JsonObject chargeInfo, OnPayResultListener onPayResultListener) {
        this.mOnPayResultListener = onPayResultListener;

        // The charge must have an "order" member; if it is missing, get returns null and
        // getAsString throws on the calling thread before any thread starts.
        final String orderInfo = chargeInfo.get("order").getAsString();

        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(activity);
                // 调用支付接口，获取支付结果
                String result = alipay.pay(orderInfo, true);

                // The what code lets handleMessage pick this message out; any other code falls to
                // the default branch and is ignored.
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                payHandler.sendMessage(msg);
            }
        };

        // 在子线程中调用支付
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    private static class InnerHandler extends Handler {

        /**
         * Held weakly, so messages waiting in the queue do not keep the ConanAliPay reachable.
         */
        private WeakReference mReference;

        public InnerHandler(ConanAliPay aliPay) {
            mReference = new WeakReference(aliPay);
        }

        @Override
        public void handleMessage(Message msg) {
            ConanAliPay aliPay = (ConanAliPay)mReference.get();
            switch (msg.what) {
                case SDK_PAY_FLAG:
                    AliPayResult payResult = new AliPayResult((String) msg.obj);
                    // Only resultStatus decides the branch; resultInfo is passed unchanged to
                    // onSuccess.
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // resultStatus 为“9000”代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        aliPay.mOnPayResultListener.onSuccess(resultInfo);
                    } else {
                        // “8000”代表支付结果确认中
                        if (TextUtils.equals(resultStatus, "8000")) {

                            // A pending confirmation also goes to onFailure, so only the message
                            // text tells it apart from a real failure.
                            aliPay.mOnPayResultListener.onFailure("支付结果确认中");

                        } else {
                            // 其他值判断为支付失败

                            aliPay.mOnPayResultListener.onFailure("支付失败");

                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }


    private static final int SDK_PAY_FLAG = 1;

    /**
     * Built during construction. The no-argument Handler constructor binds it to the Looper of the
     * constructing thread, so results are handled on that thread.
     */
    private InnerHandler payHandler = new InnerHandler(this);

}
