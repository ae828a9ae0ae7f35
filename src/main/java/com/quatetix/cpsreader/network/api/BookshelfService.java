package com.quatetix.cpsreader.network.api;

import com.quatetix.cpsreader.model.bean.FollowBookBean;
import com.quatetix.cpsreader.model.bean.HttpResult;

import io.reactivex.Single;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * Description: 我的书架
 */
public interface BookshelfService {

    /**
     * 获取关注的书籍列表
     */
    @GET("member/followlog")
    Single<HttpResult<List<FollowBookBean>>> getFollowBooks();


    /**
     * 取消关注
     */
    @FormUrlEncoded
    @POST("book/follow_book")
    Single<HttpResult<Object>> deleteBook(@Field("book") String id);


}
