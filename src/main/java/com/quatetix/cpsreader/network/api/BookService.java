package com.quatetix.cpsreader.network.api;

import com.quatetix.cpsreader.model.bean.BookBean;
import com.quatetix.cpsreader.model.bean.HttpResult;

import io.reactivex.Single;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Description: 书籍筛选
 */
public interface BookService {

    /**
     * 获取书籍分类列表
     */
    @GET("book/getAllCategory")
    Single<HttpResult<List<String>>> getAllCategory(@Query("channel") String channel);

    /**
     * 分页加载书籍列表
     *
     * @param category 分类id
     * @param fullflag 完结标志
     * @param words    字数
     * @param page     页码
     */
    @GET("book/library")
    Single<HttpResult<List<BookBean>>> getLibraryBooks(@Query("channel") String channel, @Query("category") String category
            , @Query("fullflag") String fullflag, @Query("words") String words, @Query("page") int page);


    /**
     * 获取排行榜
     */
    @GET("home/hotrank")
    Single<HttpResult<List<BookBean>>> getHotRankBooks(@Query("channel") String channel);


    /**
     * 获取免费榜，全部的免费榜数据
     */
    @GET("book/free")
    Single<HttpResult<List<BookBean>>> getFreeBooks(@Query("channel") String channel);

}
