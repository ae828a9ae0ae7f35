/*
 * Fills a list view with either the hot ranking or the free books, and both requests use the
 * subsuite value that ConfigureManager holds at that moment. The two methods share one path: show
 * loading, then bind the list and show content, or show the error.
 */
package com.quatetix.cpsreader.presenter;

import com.quatetix.cpsreader.model.BookModel;
import com.quatetix.cpsreader.model.bean.BookBean;
import com.quatetix.cpsreader.model.manager.ConfigureManager;
import com.quatetix.mvp.lce.MvpLceView;

import java.util.List;

/**
 * 排行榜
 */

public class BookRankingPresenter extends BasePresenter<MvpLceView<List<BookBean>>> {

    private BookModel mBookModel = new BookModel();

    /**
     * 获取热门排行列表
     */
    public void getHotRankBooks() {
        ifViewAttached(view -> view.showLoading(false));
        // The subsuite is read when this method runs, so a later change in ConfigureManager
        // affects only the next request, not one already in flight.
        addDisposable(mBookModel.getHotRankBooks(ConfigureManager.getInstance().getSubsuite()).subscribe((bookBeans) -> {
            ifViewAttached(view -> {
                view.bindData(bookBeans);
                view.showContent();
            });
        }, (throwable) -> {
            ifViewAttached(view -> view.showError(throwable, false));
        }));
    }


    /**
     * 获取免费列表
     */
    public void getFreeBooks() {
        ifViewAttached(view -> view.showLoading(false));
        addDisposable(mBookModel.getFreeBooks(ConfigureManager.getInstance().getSubsuite()).subscribe((bookBeans) -> {
            ifViewAttached(view -> {
                view.bindData(bookBeans);
                view.showContent();
            });
        }, (throwable) -> {
            ifViewAttached(view -> view.showError(throwable, false));
        }));
    }
}
