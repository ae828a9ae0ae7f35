/*
 * Sign-in screen view that receives the SignResultBean after a successful sign.
 */
package com.quatetix.cpsreader.view.contract;

import com.quatetix.cpsreader.model.bean.SignResultBean;
import com.quatetix.mvp.MvpView;

/**
 *<签到界面UI交互>
 */

public interface SignView extends MvpView {

    void onSignSuccess(SignResultBean resultBeans);
}
