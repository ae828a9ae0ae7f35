package com.quatetix.cpsreader.network.api;

import com.quatetix.cpsreader.model.bean.BookHistroyRecordBean;
import com.quatetix.cpsreader.model.bean.HttpResult;

import io.reactivex.Single;

import java.util.List;

import retrofit2.http.GET;

/**
 * Description: 阅读历史记录
 */
public interface ReadHistroyRecordService {

    /**
     * 阅读历史记录
     */
    @GET("member/readlog")
    Single<HttpResult<List<BookHistroyRecordBean>>> readHistroyBooks();

}
