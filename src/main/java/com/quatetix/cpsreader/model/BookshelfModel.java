/*
 * Backs the bookshelf. getFollowBooks loads the followed books as FollowBookBean items through
 * RxUtils.handleResult. deleteBook maps through RxUtils.checkResult and emits only Object.
 */
package com.quatetix.cpsreader.model;

import com.quatetix.cpsreader.model.bean.FollowBookBean;
import com.quatetix.cpsreader.network.RetrofitClient;
import com.quatetix.cpsreader.network.api.BookshelfService;
import com.quatetix.cpsreader.utils.RxUtils;

import io.reactivex.Single;

import java.util.List;

/**
 * 书架
 */
public class BookshelfModel {
    /**
     * Each new model instance builds its own service proxy when it is created.
     */
    private BookshelfService mService = RetrofitClient.getRetrofitClient().create(BookshelfService.class);

    public Single<List<FollowBookBean>> getFollowBooks() {
        return mService.getFollowBooks()
                .map(RxUtils::handleResult)
                .compose(RxUtils::toSimpleSingle);
    }

    /**
     * Unfollows the book (the server toggles the follow state).
     */
    public Single<Object> deleteBook(String bookId) {
        return mService.deleteBook(bookId)
                .map(RxUtils::checkResult)
                .compose(RxUtils::toSimpleSingle);
    }
}
