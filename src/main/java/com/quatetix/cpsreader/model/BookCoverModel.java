/*
 * Wraps the calls behind a book's detail page: loading the detail, following, giving a reward and
 * saving the read position. The detail call maps through RxUtils.handleResult to emit a
 * BookCoverBean. The three writes map through RxUtils.checkResult and emit only Object, so callers
 * learn just success or error. Each chain then composes RxUtils::toSimpleSingle.
 */
package com.quatetix.cpsreader.model;

import com.quatetix.cpsreader.model.bean.BookCoverBean;
import com.quatetix.cpsreader.network.RetrofitClient;
import com.quatetix.cpsreader.network.api.BookCoverService;
import com.quatetix.cpsreader.utils.RxUtils;

import io.reactivex.Single;

/**
 * 作品详情、关注、打赏、阅读进度
 */
public class BookCoverModel {
    // One gift per reward.
    private static final int REWARD_QUANTITY = 1;

    private BookCoverService mService = RetrofitClient.getRetrofitClient().create(BookCoverService.class);

    public Single<BookCoverBean> getBookCoverInfo(String bookId) {
        return mService.getBookCoverInfo(bookId)
                .map(RxUtils::handleResult)
                .compose(RxUtils::toSimpleSingle);
    }

    /**
     * The server toggles the follow state.
     */
    public Single<Object> followBook(String bookId) {
        return mService.followBook(bookId)
                .map(RxUtils::checkResult)
                .compose(RxUtils::toSimpleSingle);
    }

    public Single<Object> rewardBook(String bookId, String rewardCode) {
        // The quantity sent is always REWARD_QUANTITY, so one call can never give several gifts at
        // once.
        return mService.rewardBook(bookId, rewardCode, REWARD_QUANTITY)
                .map(RxUtils::checkResult)
                .compose(RxUtils::toSimpleSingle);
    }

    public Single<Object> saveReadProgress(String bookId, long chapterId) {
        return mService.saveReadProgress(bookId, chapterId)
                .map(RxUtils::checkResult)
                .compose(RxUtils::toSimpleSingle);
    }
}
