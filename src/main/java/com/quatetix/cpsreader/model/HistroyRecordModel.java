/*
 * Loads the charge, subscribe and reward histories for a days window. The three public calls
 * differ only in the service method. Each hands its raw JsonObject to toRecords, which unwraps it
 * with RxUtils.handleJsonResult and composes RxUtils::toSimpleSingle.
 */
package com.quatetix.cpsreader.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.quatetix.cpsreader.network.RetrofitClient;
import com.quatetix.cpsreader.network.api.HistroyRecordService;
import com.quatetix.cpsreader.utils.RxUtils;

import io.reactivex.Single;

/**
 * 充值、订阅、打赏记录. Each emits the body, a JSON array of records.
 */
public class HistroyRecordModel {
    private HistroyRecordService mService = RetrofitClient.getRetrofitClient().create(HistroyRecordService.class);

    public Single<JsonArray> getChargeRecord(String days) {
        return toRecords(mService.getChargeRecord(days));
    }

    public Single<JsonArray> getSubscribeRecord(String days) {
        return toRecords(mService.getSubscribeRecord(days));
    }

    public Single<JsonArray> getRewardRecord(String days) {
        return toRecords(mService.getRewardRecord(days));
    }

    /**
     * If the unwrapped body is not a JSON array, getAsJsonArray throws IllegalStateException and
     * the Single ends in error instead of emitting.
     */
    private Single<JsonArray> toRecords(Single<JsonObject> response) {
        return response
                .map(json -> RxUtils.handleJsonResult(json).getAsJsonArray())
                .compose(RxUtils::toSimpleSingle);
    }
}
