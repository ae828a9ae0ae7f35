package com.quatetix.cpsreader.network.api;

import com.quatetix.cpsreader.model.bean.BookCategroyBean;
import com.quatetix.cpsreader.model.bean.HttpResult;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Description: 作品目录
 */
public interface BookCategoryService {

    /**
     * 查询作品的各章节
     *
     * @param bookId
     * @param catalogOrder 目录排序
     */
    @GET("book/catalog")
    Single<HttpResult<BookCategroyBean>> getBookCategories(@Query("book") String bookId, @Query("catalog_order") String catalogOrder);

}
