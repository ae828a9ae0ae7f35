package com.quatetix.cpsreader.network.api;

import com.quatetix.cpsreader.model.bean.HttpResult;
import com.quatetix.cpsreader.model.bean.VersionBean;

import io.reactivex.Single;

import retrofit2.http.GET;

/**
 * Description: 版本检测
 */
public interface VersionService {

    /**
     * 版本检测
     */
    @GET("app/get_version")
    Single<HttpResult<VersionBean>> getVersionInfo();

}
