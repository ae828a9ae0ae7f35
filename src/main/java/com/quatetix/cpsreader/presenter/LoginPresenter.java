/*
 * Completes a third-party login. It sends the platform's auth data to the matching login path,
 * stores the returned tokens and then tells the view. QQ, WeChat and Sina each map to one path
 * constant, and on failure only the error message is passed to onLoginFailure.
 */
package com.quatetix.cpsreader.presenter;

import com.quatetix.cpsreader.model.LoginModel;
import com.quatetix.cpsreader.model.manager.LoginManager;
import com.quatetix.cpsreader.view.contract.LoginView;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * 登录
 */

public class LoginPresenter extends BasePresenter<LoginView> {

    private LoginModel mLoginModel = new LoginModel();
    private final static String QQ_METHOD = "qq/app_login";
    private final static String WEIBO_METHOD = "weibo/app_login";
    private final static String WEICHAT_METHOD = "wechat/app_login";

    /**
     * 登录
     *
     * @param share_media
     * @param maps
     */
    public void login(SHARE_MEDIA share_media, Map<String, String> maps) {
        // Any other platform leaves method as null, and that null is passed to the model
        // unchanged.
        String method = null;
        if (share_media == SHARE_MEDIA.QQ) {
            method = QQ_METHOD;
        } else if (share_media == SHARE_MEDIA.WEIXIN) {
            method = WEICHAT_METHOD;
        } else if (share_media == SHARE_MEDIA.SINA) {
            method = WEIBO_METHOD;
        }
        addDisposable(mLoginModel.login(method, maps).subscribe(
                responseBody -> {
                    Map map = (Map)responseBody;
                    if (map instanceof Map){
                        // user_token and refresh_token are read as strings and stored before
                        // onLoginSuccess runs, so the view already sees the new tokens.
                        String user_token = (String) map.get("user_token");
                        String refresh_token = (String) map.get("refresh_token");
                        LoginManager.sharedInstance().updateToken(user_token,refresh_token);
                    }
                    ifViewAttached(view -> view.onLoginSuccess());
                }, throwable -> {
                    ifViewAttached(view -> view.onLoginFailure(throwable.getMessage()));
                }
        ));
    }
}
