/*
 * Mine screen view that receives the loaded user info as a UserBean.
 */
package com.quatetix.cpsreader.view.contract;

import com.quatetix.cpsreader.model.bean.UserBean;
import com.quatetix.mvp.MvpView;

/**
 *<我的用户信息展示>
 */

public interface MineView extends MvpView {

    void onUserInfoSuccess(UserBean user);

}
