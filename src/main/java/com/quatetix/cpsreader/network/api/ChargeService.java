package com.quatetix.cpsreader.network.api;

import com.google.gson.JsonObject;
import com.quatetix.cpsreader.model.bean.ChargeProductBean;
import com.quatetix.cpsreader.model.bean.HttpResult;

import io.reactivex.Single;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Description: 吾币充值
 */
public interface ChargeService {

    /**
     * 获取所有的充值信息
     */
    @GET("charge/getAllChargeAmount")
    Single<HttpResult<List<ChargeProductBean>>> getAllChargeAmount(@Query("pay_type") String payType);


    /**
     * 充值
     * 应用内支付生成订单信息
     */
    @FormUrlEncoded
    @POST("charge/app")
    Single<JsonObject> charge(@Field("amount") int amount, @Field("pay_type") String payType);

}
