package com.quatetix.cpsreader.network.api;

import com.quatetix.cpsreader.model.bean.ChannelCollectionBean;
import com.quatetix.cpsreader.model.bean.HttpResult;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Description: 发现
 */
public interface FindService {


    /**
     * 发现首页书籍信息顺序
     */
    @GET("home/index")
    Single<HttpResult<ChannelCollectionBean>> getChannelIndexList(@Query("channel") String channel);


}
