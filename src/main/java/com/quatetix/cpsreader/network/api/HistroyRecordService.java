package com.quatetix.cpsreader.network.api;

import com.google.gson.JsonObject;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Description: 充值，打赏，订阅 历史记录
 */
public interface HistroyRecordService {

    /**
     * 充值历史记录
     */
    @GET("member/chargelog")
    Single<JsonObject> getChargeRecord(@Query("days") String days);


    /**
     * 打赏历史记录
     */
    @GET("member/rewardlog")
    Single<JsonObject> getRewardRecord(@Query("days") String days);

    /**
     * 订阅历史记录
     */
    @GET("member/buylog")
    Single<JsonObject> getSubscribeRecord(@Query("days") String days);
}
