package com.quatetix.cpsreader.network.api;

import com.quatetix.cpsreader.model.bean.HttpResult;
import com.quatetix.cpsreader.model.bean.SignHistroyRecordBean;
import com.quatetix.cpsreader.model.bean.SignResultBean;

import io.reactivex.Single;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Description: 签到
 */
public interface SignService {

    /**
     * 签到
     */
    @GET("sign/sign")
    Single<HttpResult<SignResultBean>> sign();

    /**
     * 是否已签到
     */
    @GET("sign/is_signed")
    Single<HttpResult<SignResultBean>> isSigned();

    /**
     * 获取签到历史记录
     */
    @GET("sign/signlog")
    Single<HttpResult<List<SignHistroyRecordBean>>> signHistroy(@Query("days") String days);
}
