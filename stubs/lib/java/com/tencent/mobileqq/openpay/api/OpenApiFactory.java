// Stand-in for the QQ wallet open SDK. There is no QQ app on this device, so requests cannot be
// handed over: execApi answers false and nothing is paid.
package com.tencent.mobileqq.openpay.api;

import android.content.Context;

public class OpenApiFactory {

    public static IOpenApi getInstance(Context context, String appId) {
        return api -> false;
    }
}
