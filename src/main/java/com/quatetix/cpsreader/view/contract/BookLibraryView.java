/*
 * Library screen view: content is a BookBean list; categories arrive separately as strings.
 */
package com.quatetix.cpsreader.view.contract;

import com.quatetix.cpsreader.model.bean.BookBean;
import com.quatetix.mvp.lce.MvpLceView;

import java.util.List;

/**
 *<书库界面的UI交互>
 */

public interface BookLibraryView extends MvpLceView<List<BookBean>>  {


    void bindCategoryData(List<String> categoryData);
}
