/*
 * Holds the main screen's two background calls, token refresh and version check, each on its own
 * service proxy. Only getVersionInfo is unwrapped by RxUtils.handleResult into a VersionBean.
 * refreshToken skips that step and is an Observable, not a Single.
 */
package com.quatetix.cpsreader.model;

import com.google.gson.JsonObject;
import com.quatetix.cpsreader.model.bean.VersionBean;
import com.quatetix.cpsreader.network.RetrofitClient;
import com.quatetix.cpsreader.network.api.LoginService;
import com.quatetix.cpsreader.network.api.VersionService;
import com.quatetix.cpsreader.utils.RxUtils;

import io.reactivex.Observable;
import io.reactivex.Single;

/**
 * 主页: token 刷新、版本检测
 */
public class MainModel {
    private LoginService mLoginService = RetrofitClient.getRetrofitClient().create(LoginService.class);
    private VersionService mVersionService = RetrofitClient.getRetrofitClient().create(VersionService.class);

    /**
     * Emits the whole envelope; the caller reads header.result itself.
     */
    public Observable<JsonObject> refreshToken(String refreshToken) {
        // There is no map step here, so the JsonObject reaches subscribers exactly as the service
        // emits it.
        return mLoginService.refreshToken(refreshToken)
                .compose(RxUtils::toSimpleSingle);
    }

    public Single<VersionBean> getVersionInfo() {
        return mVersionService.getVersionInfo()
                .map(RxUtils::handleResult)
                .compose(RxUtils::toSimpleSingle);
    }
}
