// Stand-in for the QQ wallet open SDK: the fields of one QQ wallet payment request.
package com.tencent.mobileqq.openpay.data.pay;

import android.text.TextUtils;

public class PayApi {

    public String appId;
    public String callbackScheme;
    public String serialNumber;
    public String tokenId;
    public String pubAcc;
    public String pubAccHint;
    public String nonce;
    public long timeStamp;
    public String bargainorId;
    public String sig;
    public String sigType;

    /**
     * True when every required field is set (pubAcc and pubAccHint are optional).
     */
    public boolean checkParams() {
        return !TextUtils.isEmpty(appId)
                && !TextUtils.isEmpty(callbackScheme)
                && !TextUtils.isEmpty(serialNumber)
                && !TextUtils.isEmpty(tokenId)
                && !TextUtils.isEmpty(nonce)
                && timeStamp > 0
                && !TextUtils.isEmpty(bargainorId)
                && !TextUtils.isEmpty(sig)
                && !TextUtils.isEmpty(sigType);
    }
}
