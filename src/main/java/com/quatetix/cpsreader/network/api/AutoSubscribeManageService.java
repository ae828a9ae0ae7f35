package com.quatetix.cpsreader.network.api;

import com.quatetix.cpsreader.model.bean.AutoSubscribeBookBean;
import com.quatetix.cpsreader.model.bean.HttpResult;

import io.reactivex.Single;

import java.util.List;

import retrofit2.http.GET;

/**
 * Description: 自动订阅管理
 */
public interface AutoSubscribeManageService {

    /**
     * 获取自动追订的书籍列表
     */
    @GET("member/autobuy")
    Single<HttpResult<List<AutoSubscribeBookBean>>> getAutoSubscribeBooks();

}
