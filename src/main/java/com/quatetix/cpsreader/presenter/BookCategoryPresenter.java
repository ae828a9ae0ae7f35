/*
 * Fetches the category data for a given type and drives a load-content-error view: loading first,
 * then bindData and showContent on success, or showError on failure.
 */
package com.quatetix.cpsreader.presenter;

import com.quatetix.cpsreader.model.BookCategoryModel;
import com.quatetix.cpsreader.model.bean.BookCategroyBean;
import com.quatetix.mvp.lce.MvpLceView;

/**
 * 书籍类别
 */

public class BookCategoryPresenter extends BaseQueuingPresenter<MvpLceView<BookCategroyBean>>{

    private BookCategoryModel mBookCategoryModel = new BookCategoryModel();


    /**
     * 获取所有种类
     * @param type
     */
    public void getBookCategories(String type){
        // The loading call goes through onceViewAttached here, while the other loading calls in
        // these presenters use ifViewAttached.
        onceViewAttached(view -> view.showLoading(false));
        addDisposable(mBookCategoryModel.getBookCategories(type).subscribe(
                bookCategroyBean -> onceViewAttached(view -> {
                    view.bindData(bookCategroyBean);
                    view.showContent();
                }),throwable -> ifViewAttached(view -> view.showError(throwable,false))
                ));
    }
}
