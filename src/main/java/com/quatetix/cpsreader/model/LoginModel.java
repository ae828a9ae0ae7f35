/*
 * Signs in through a third-party method. The method name and its parameter map go to the service
 * unchanged, and the body is unwrapped by RxUtils.handleResult and left untyped as Object.
 */
package com.quatetix.cpsreader.model;

import com.quatetix.cpsreader.network.RetrofitClient;
import com.quatetix.cpsreader.network.api.LoginService;
import com.quatetix.cpsreader.utils.RxUtils;

import io.reactivex.Single;

import java.util.Map;

/**
 * 第三方登录
 */
public class LoginModel {
    private LoginService mService = RetrofitClient.getRetrofitClient().create(LoginService.class);

    /**
     * Emits the body, a map with "user_token" and "refresh_token".
     */
    public Single<Object> login(String method, Map<String, String> params) {
        return mService.login(method, params)
                .map(RxUtils::handleResult)
                .compose(RxUtils::toSimpleSingle);
    }
}
