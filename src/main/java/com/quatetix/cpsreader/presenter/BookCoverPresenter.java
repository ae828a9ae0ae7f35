/*
 * Loads a book's cover details into the view and sends a follow request for a book.
 * getBookCoverInfo moves the view through the loading, content and error states. followBook
 * reports success through followBookSuccess and reports failure only as a toast.
 */
package com.quatetix.cpsreader.presenter;

import com.quatetix.cpsreader.model.BookCoverModel;
import com.quatetix.cpsreader.utils.ToastUtils;
import com.quatetix.cpsreader.view.contract.BookCoverView;

/**
 * bookCover
 */

public class BookCoverPresenter extends BasePresenter<BookCoverView> {

    private BookCoverModel mBookCoverModel = new BookCoverModel();

    /**
     * 获取书籍信息
     *
     * @param bookId
     */
    public void getBookCoverInfo(String bookId) {
        ifViewAttached(view -> view.showLoading(false));
        addDisposable(mBookCoverModel.getBookCoverInfo(bookId).subscribe(
                bookCoverBean -> ifViewAttached(view -> {
                    view.bindData(bookCoverBean);
                    view.showContent();
                }), throwable -> ifViewAttached(view -> view.showError(throwable, false))
        ));
    }

    /**
     * 追书
     * @param bookId
     */
    public void followBook(String bookId){
        // No loading state is shown for this call, and a failed follow leaves the view as it was
        // apart from the toast with the error message.
        addDisposable(mBookCoverModel.followBook(bookId).subscribe(
                result -> ifViewAttached(view -> {
                    view.followBookSuccess();
                }),throwable -> {
                    ToastUtils.showToast(throwable.getMessage());
                }
        ));
    }
}
