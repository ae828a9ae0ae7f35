/*
 * Loads the book lists of the library, hot-ranking and free pages, each for one channel.
 * getAllCategory yields category names as plain strings. getLibraryBooks filters by category,
 * fullflag and words and takes a page number. All four calls map through RxUtils.handleResult and
 * compose RxUtils::toSimpleSingle.
 */
package com.quatetix.cpsreader.model;

import com.quatetix.cpsreader.model.bean.BookBean;
import com.quatetix.cpsreader.network.RetrofitClient;
import com.quatetix.cpsreader.network.api.BookService;
import com.quatetix.cpsreader.utils.RxUtils;

import io.reactivex.Single;

import java.util.List;

/**
 * 书库、排行榜、免费榜
 */
public class BookModel {
    private BookService mService = RetrofitClient.getRetrofitClient().create(BookService.class);

    public Single<List<String>> getAllCategory(String channel) {
        return mService.getAllCategory(channel)
                .map(RxUtils::handleResult)
                .compose(RxUtils::toSimpleSingle);
    }

    /**
     * The arguments go to the service in the same order and unchanged; each page is a separate
     * request made with a different page value.
     */
    public Single<List<BookBean>> getLibraryBooks(String channel, String category, String fullflag, String words, int page) {
        return mService.getLibraryBooks(channel, category, fullflag, words, page)
                .map(RxUtils::handleResult)
                .compose(RxUtils::toSimpleSingle);
    }

    public Single<List<BookBean>> getHotRankBooks(String channel) {
        return mService.getHotRankBooks(channel)
                .map(RxUtils::handleResult)
                .compose(RxUtils::toSimpleSingle);
    }

    public Single<List<BookBean>> getFreeBooks(String channel) {
        return mService.getFreeBooks(channel)
                .map(RxUtils::handleResult)
                .compose(RxUtils::toSimpleSingle);
    }
}
