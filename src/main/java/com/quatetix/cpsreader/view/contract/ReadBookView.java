/*
 * Reading screen view: the presenter sends the chapter list, reports whether loading a chapter
 * finished or failed, supplies the book's cover data and confirms collecting the book.
 */
package com.quatetix.cpsreader.view.contract;

import com.quatetix.cpsreader.model.bean.BookCoverBean;
import com.quatetix.cpsreader.model.bean.ChapterListBean;
import com.quatetix.mvp.MvpView;

import java.util.List;

/**
 *<阅读书籍界面交互>
 */

public interface ReadBookView extends MvpView {

    void showCategory(List<ChapterListBean> chapterList);

    void finishChapter();

    void errorChapter();

    void bindBookCoverBean(BookCoverBean data);

    void collectBookSuccess();
}
