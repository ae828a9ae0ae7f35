/*
 * Login screen view, told of success or failure with a message.
 */
package com.quatetix.cpsreader.view.contract;

import com.quatetix.mvp.MvpView;

/**
 *<登录界面UI交互>
 */

public interface LoginView extends MvpView{

    void onLoginSuccess();

    void onLoginFailure(String msg);
}
