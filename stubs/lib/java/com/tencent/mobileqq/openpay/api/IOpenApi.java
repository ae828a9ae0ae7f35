// Stand-in for the QQ wallet open SDK: sends a request to the QQ app.
package com.tencent.mobileqq.openpay.api;

import com.tencent.mobileqq.openpay.data.pay.PayApi;

public interface IOpenApi {
    /**
     * Hands the request to the QQ app; false when it could not be sent.
     */
    boolean execApi(PayApi api);
}
