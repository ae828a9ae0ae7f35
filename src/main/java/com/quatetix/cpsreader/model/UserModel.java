/*
 * Loads the user's profile as a UserBean. Unlike most models here it returns an Observable, though
 * the same RxUtils::toSimpleSingle reference is composed onto it.
 */
package com.quatetix.cpsreader.model;

import com.quatetix.cpsreader.model.bean.UserBean;
import com.quatetix.cpsreader.network.RetrofitClient;
import com.quatetix.cpsreader.network.api.UserService;
import com.quatetix.cpsreader.utils.RxUtils;

import io.reactivex.Observable;

/**
 * 用户信息
 */
public class UserModel {
    private UserService mService = RetrofitClient.getRetrofitClient().create(UserService.class);

    public Observable<UserBean> getUserInfo() {
        return mService.getUserInfo()
                .map(RxUtils::handleResult)
                .compose(RxUtils::toSimpleSingle);
    }
}
