package com.quatetix.cpsreader.network.api;

import com.google.gson.JsonObject;
import com.quatetix.cpsreader.model.bean.HttpResult;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * Description: 登陆接口集合、动态token
 */
public interface LoginService {

    /**
     * 登录
     */
    @GET("{method}")
    Single<HttpResult<Object>> login(@Path("method") String method, @QueryMap Map<String, String> params);


    /**
     * 更新accessToken
     */
    @GET("user/refresh_token")
    Observable<JsonObject> refreshToken(@Query("refresh_token") String token);

}
