/*
 * Keeps login state in shared preferences: a login flag, the access and refresh tokens, and the
 * current user stored as a JSON string. Nothing is cached in memory, so each getter reads
 * preferences and a change shows up right away, for example in BookManager's choice of cache
 * folder.
 */
package com.quatetix.cpsreader.model.manager;

import com.quatetix.cpsreader.model.bean.UserBean;
import com.quatetix.cpsreader.utils.JsonSerializerHelper;
import com.quatetix.cpsreader.utils.SharedPrefUtil;

public class LoginManager {

    /**
     * Created when the class loads, so sharedInstance needs no null check or lock.
     */
    private static LoginManager sInstance = new LoginManager();

    private LoginManager() {

    }

    public static LoginManager sharedInstance() {

        return sInstance;
    }

    public boolean isLogin() {
        return SharedPrefUtil.getInstance().getBoolean("IS_LOGIN", false);
    }

    public void setLogin(boolean status) {
        SharedPrefUtil.getInstance().putBoolean("IS_LOGIN", status);
    }

    public String accessToken() {
        // Gives an empty string when no token has been stored.
        return SharedPrefUtil.getInstance().getString("ACCESS_TOKEN", "");
    }

    public String refreshToken() {
        return SharedPrefUtil.getInstance().getString("REFRESH_TOKEN", "");
    }

    public void updateToken(String access_token, String refresh_token) {
        // When either token is null neither is written, so the stored pair never mixes old and new
        // values.
        if (access_token == null) {
            return;
        }
        if (refresh_token == null) {
            return;
        }

        SharedPrefUtil.getInstance().putString("ACCESS_TOKEN", access_token);
        SharedPrefUtil.getInstance().putString("REFRESH_TOKEN", refresh_token);
    }

    public UserBean getCurrentUser() {
        // The stored JSON string is turned back into a UserBean on every call.
        String serialString = SharedPrefUtil.getInstance().getObject("USER_INFO", String.class);
        return JsonSerializerHelper.deserialize(serialString, UserBean.class);
    }

    public void setCurrentUser(UserBean userBean) {
        String serialString = JsonSerializerHelper.serialize(userBean, UserBean.class);
        SharedPrefUtil.getInstance().putObject("USER_INFO", serialString);
    }
}
