package com.quatetix.cpsreader.network.api;

import com.google.gson.JsonObject;
import com.quatetix.cpsreader.model.bean.HttpResult;

import io.reactivex.Observable;
import io.reactivex.Single;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Description: 阅读
 */
public interface ReadBookService {
    /**
     * 阅读章节内容
     * 正文获取
     *
     * @param book
     * @param chapter
     * @param channel
     */
    @GET("read/book")
    Single<JsonObject> getChapterContent(@Query("book") String book, @Query("chapter") String chapter
            , @Query("channel") String channel);


    /**
     * 订阅单章节/一次性订阅剩余章节
     */
    @FormUrlEncoded
    @POST("read/buy_chapter")
    Single<HttpResult<Object>> subscribeChapter(@Field("book_id") String bookId, @Field("chapter_id") long chapterId);

    /**
     * 订阅全本
     */
    @FormUrlEncoded
    @POST("read/buy_book")
    Single<HttpResult<Object>> subscribeBook(@Field("book_id") String bookId);


    /**
     * 设置书籍自动订阅
     */
    @GET("read/autobuy")
    Single<HttpResult<Object>> setAutoSubscribe(@Query("book_id") String bookId, @Query("is_auto") int isAuto);


    /**
     * 是否自动订阅
     */
    @GET("read/is_autobuy")
    Observable<HttpResult<Object>> isAutoSubscribe(@Query("book_id") String bookId);


}
