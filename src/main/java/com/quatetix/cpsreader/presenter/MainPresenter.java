/*
 * Runs two app-wide tasks for the main screen: refreshing the token and looking up version info.
 * The constructor subscribes to RxBus code 2 so that each such event calls refreshToken, which
 * sends the stored refresh token and reads the result from the response header. A result of 0
 * stores the new token pair and posts event 1, while -1 shows an expiry toast, marks the user as
 * logged out and posts event 9.
 */
package com.quatetix.cpsreader.presenter;

import com.google.gson.JsonObject;
import com.quatetix.cpsreader.model.MainModel;
import com.quatetix.cpsreader.model.manager.LoginManager;
import com.quatetix.cpsreader.rx.RxBus;
import com.quatetix.cpsreader.rx.RxEvent;
import com.quatetix.cpsreader.utils.ToastUtils;
import com.quatetix.cpsreader.view.contract.MainView;

/**
 * MainPresenter
 */

public class MainPresenter extends BasePresenter<MainView> {
    private MainModel mMainModel = new MainModel();

    /**
     * Because the subscription is made in the constructor, the bus listener lives from the moment
     * the presenter is created until destroy disposes it.
     */
    public MainPresenter() {
        registerRefreshEvent();
    }

    private void registerRefreshEvent() {
        addDisposable(RxBus.getInstance().toObservable(2)
                .subscribe(rxEvent ->
                        refreshToken()
                ));

    }


    /**
     * 刷新token
     */
    private void refreshToken() {
        String refresh_token = LoginManager.sharedInstance().refreshToken();
        addDisposable(mMainModel.refreshToken(refresh_token).subscribe(
                response -> {

                    // Any result other than 0 or -1 is ignored, and a 0 without a body object
                    // leaves the stored tokens as they are.
                    int result = response.getAsJsonObject("header").get("result").getAsInt();
                    if (result == 0) {
                        JsonObject body = response.getAsJsonObject("body");
                        if (body instanceof JsonObject) {
                            String newUserToken = body.get("user_token").getAsString();
                            String newRefreshToken = body.get("refresh_token").getAsString();
                            LoginManager.sharedInstance().updateToken(newUserToken, newRefreshToken);
                            RxBus.getInstance().post(new RxEvent(1));
                        }
                    } else if (result == -1) {
                        ToastUtils.showToast("登录已过期，请重新登录");
                        LoginManager.sharedInstance().setLogin(false);
                        RxBus.getInstance().post(new RxEvent(9));

                    }
                }, throwable -> {
                    // A failed refresh, or an answer without a header, changes nothing.
                }
        ));
    }

    public void getVersionInfo(){
        // The version bean goes straight to showVersionInfo, and a failed lookup is dropped
        // without feedback.
        addDisposable(mMainModel.getVersionInfo().subscribe(
                versionBean -> ifViewAttached(view -> {
                    view.showVersionInfo(versionBean);
                }),throwable -> {

                }
        ));
    }

}
