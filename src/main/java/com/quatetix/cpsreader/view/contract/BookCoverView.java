/*
 * Cover screen view that receives a BookCoverBean as content, plus follow success.
 */
package com.quatetix.cpsreader.view.contract;

import com.quatetix.cpsreader.model.bean.BookCoverBean;
import com.quatetix.mvp.lce.MvpLceView;

/**
 *<书封界面交互>
 */

public interface BookCoverView extends MvpLceView<BookCoverBean>{

    void followBookSuccess();
}
