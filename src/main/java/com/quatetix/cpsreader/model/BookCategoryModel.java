package com.quatetix.cpsreader.model;

import com.quatetix.cpsreader.model.bean.BookCategroyBean;
import com.quatetix.cpsreader.network.RetrofitClient;
import com.quatetix.cpsreader.network.api.BookCategoryService;
import com.quatetix.cpsreader.utils.RxUtils;

import io.reactivex.Single;

/**
 * 作品目录
 */
public class BookCategoryModel {
    // The catalog is always asked for in reading order; the screen only flips its layout.
    private static final String CATALOG_ORDER = "asc";

    private BookCategoryService mService = RetrofitClient.getRetrofitClient().create(BookCategoryService.class);

    public Single<BookCategroyBean> getBookCategories(String bookId) {
        return mService.getBookCategories(bookId, CATALOG_ORDER)
                .map(RxUtils::handleResult)
                .compose(RxUtils::toSimpleSingle);
    }
}
