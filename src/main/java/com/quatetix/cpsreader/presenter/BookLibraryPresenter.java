package com.quatetix.cpsreader.presenter;

import com.quatetix.cpsreader.model.BookModel;
import com.quatetix.cpsreader.view.contract.BookLibraryView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 书库
 */

public class BookLibraryPresenter extends BaseQueuingPresenter<BookLibraryView> {

    private BookModel mBookModel = new BookModel();

    /**
     * 获取所有分类
     * @param gender
     * @param status ("1" = finished only for 全本)
     */
    public void getAllCategory(String gender, String status){
        ifViewAttached(view -> view.showLoading(false));
        // Categories are bound first. Then page 1 is requested with the given status and the other
        // filters set to "all". A failure in either step shows the error state.
        addDisposable(mBookModel.getAllCategory(gender).flatMap(beanList -> {
            onceViewAttached(view -> view.bindCategoryData(beanList));
            return mBookModel.getLibraryBooks(gender,"all",status,"all",1);
        }).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(bookBeanList -> {
                onceViewAttached(view -> {
                    view.bindData(bookBeanList);
                    view.showContent();
                });
                },throwable -> {
                ifViewAttached(view -> view.showError(throwable,false));
                })
        );
    }

    /**
     * 获取书库列表
     * @param gender
     * @param category
     * @param status
     * @param words
     * @param page
     */
    public void getLibraryBooks(String gender, String category, String status, String words, int page){
        // No loading state is shown first. A failure shows the error state.
        addDisposable(mBookModel.getLibraryBooks(gender,category,status,words,page).subscribe(
                bookBeanList -> {
                    onceViewAttached(view -> {
                        view.bindData(bookBeanList);
                        view.showContent();
                    });
                },throwable -> {
                ifViewAttached(view -> view.showError(throwable,false));
                }
        ));
    }
}
