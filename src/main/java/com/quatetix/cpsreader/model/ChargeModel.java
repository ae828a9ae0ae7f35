/*
 * Lists the charge products for one payType and places a charge of a given amount with the same
 * payType. The product list is unwrapped into ChargeProductBean items through
 * RxUtils.handleResult, while the order reply stays as Gson JSON.
 */
package com.quatetix.cpsreader.model;

import com.google.gson.JsonObject;
import com.quatetix.cpsreader.model.bean.ChargeProductBean;
import com.quatetix.cpsreader.network.RetrofitClient;
import com.quatetix.cpsreader.network.api.ChargeService;
import com.quatetix.cpsreader.utils.RxUtils;

import io.reactivex.Single;

import java.util.List;

/**
 * 充值
 */
public class ChargeModel {
    private ChargeService mService = RetrofitClient.getRetrofitClient().create(ChargeService.class);

    public Single<List<ChargeProductBean>> getAllChargeAmount(String payType) {
        return mService.getAllChargeAmount(payType)
                .map(RxUtils::handleResult)
                .compose(RxUtils::toSimpleSingle);
    }

    /**
     * Creates an order; emits the body, the order data the payment SDK of payType needs.
     */
    public Single<JsonObject> charge(int amount, String payType) {
        // getAsJsonObject throws IllegalStateException when the unwrapped body is not a JSON
        // object, and the map turns that into an error on the Single.
        return mService.charge(amount, payType)
                .map(response -> RxUtils.handleJsonResult(response).getAsJsonObject())
                .compose(RxUtils::toSimpleSingle);
    }
}
