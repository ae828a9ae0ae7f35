/*
 * Search screen view that receives search results as a list of BookBean.
 */
package com.quatetix.cpsreader.view.contract;

import com.quatetix.cpsreader.model.bean.BookBean;
import com.quatetix.mvp.MvpView;

import java.util.List;

/**
 *<搜索界面UI交互>
 */

public interface SearchView extends MvpView {

    void bindSearchResultData(List<BookBean> searchResultData);
}
