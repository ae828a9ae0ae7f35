package com.quatetix.cpsreader.network.api;

import com.quatetix.cpsreader.model.bean.BookCoverBean;
import com.quatetix.cpsreader.model.bean.HttpResult;

import io.reactivex.Single;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Description: 作家专区
 */
public interface BookCoverService {


    /**
     * 查询作品详情
     *
     * @param bookId
     */
    @GET("book/get_user_book_infos")
    Single<HttpResult<BookCoverBean>> getBookCoverInfo(@Query("book") String bookId);


    /**
     * 更新阅读进度
     *
     * @param bookId
     * @param chapterId
     */
    @GET("book/save_read_progress")
    Single<HttpResult<Object>> saveReadProgress(@Query("book_id") String bookId
            , @Query("chapter_id") long chapterId);


    /**
     * 打赏
     *
     * @param book
     * @param reward   打赏类型
     * @param quantity 打赏数量
     */
    @FormUrlEncoded
    @POST("reward/reward")
    Single<HttpResult<Object>> rewardBook(@Field("book") String book, @Field("reward") String reward
            , @Field("quantity") int quantity);


    /**
     * 作者专区关注事件
     *
     * @param book
     */
    @FormUrlEncoded
    @POST("book/follow_book")
    Single<HttpResult<Object>> followBook(@Field("book") String book);


}
