/*
 * Fetches the current user, caches it in LoginManager and then hands it to the view.
 */
package com.quatetix.cpsreader.presenter;

import com.quatetix.cpsreader.model.UserModel;
import com.quatetix.cpsreader.model.manager.LoginManager;
import com.quatetix.cpsreader.view.contract.MineView;

/**
 * 我
 */

public class MinePresenter extends BasePresenter<MineView> {

    private UserModel mUserModel = new UserModel();

    /**
     * 获取用户信息
     */
    public void getUserInfo(){
        addDisposable(mUserModel.getUserInfo().subscribe(
                userBean -> {
                    // The user is cached even when no view is attached, and a failed fetch is
                    // dropped without feedback.
                    LoginManager.sharedInstance().setCurrentUser(userBean);
                    ifViewAttached(view -> {
                        view.onUserInfoSuccess(userBean);
                    });
                },throwable -> {

                }
        ));
    }

}
