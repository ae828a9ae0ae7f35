/*
 * Sends a reward for a book and keeps the balance shown in the view up to date. A successful
 * reward shows a toast and then calls getUserInfo, whose result goes to showBanlance.
 */
package com.quatetix.cpsreader.presenter;

import com.quatetix.cpsreader.model.BookCoverModel;
import com.quatetix.cpsreader.model.UserModel;
import com.quatetix.cpsreader.utils.ToastUtils;
import com.quatetix.cpsreader.view.contract.BookRewardView;

/**
 * 打赏
 */

public class BookRewardPresenter extends BasePresenter<BookRewardView> {

    private BookCoverModel mBookCoverModel = new BookCoverModel();
    private UserModel mUserModel = new UserModel();

    /**
     * 打赏
     *
     * @param bookId
     * @param rewardCode
     */
    public void rewardBook(String bookId, String rewardCode) {
        addDisposable(mBookCoverModel.rewardBook(bookId, rewardCode).subscribe(
                result -> {
                    ToastUtils.showToast("打赏成功");
                    // Fetching the user info again after the reward is what brings the balance on
                    // screen up to date with the reward just made.
                    getUserInfo();
                }, throwable -> {
                    ToastUtils.showToast(throwable.getMessage());
                }
        ));
    }

    /**
     * 获取余额
     */
    public void getUserInfo() {
        // A failed balance fetch is dropped, so the view keeps the balance it showed before.
        addDisposable(mUserModel.getUserInfo().subscribe(
                userBean -> ifViewAttached(view -> {
                    view.showBanlance(userBean);
                }), throwable -> {

                }
        ));
    }
}
