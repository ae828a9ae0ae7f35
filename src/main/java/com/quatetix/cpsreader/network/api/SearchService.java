package com.quatetix.cpsreader.network.api;

import com.quatetix.cpsreader.model.bean.BookBean;
import com.quatetix.cpsreader.model.bean.HttpResult;

import io.reactivex.Single;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Description: 搜索
 */
public interface SearchService {

    /**
     * 全局搜索
     *
     * @param kw
     */
    @GET("book/search")
    Single<HttpResult<List<BookBean>>> search(@Query("keyword") String kw);

}
