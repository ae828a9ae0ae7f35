package com.quatetix.cpsreader.network.api;

import com.quatetix.cpsreader.model.bean.HttpResult;
import com.quatetix.cpsreader.model.bean.UserBean;

import io.reactivex.Observable;

import retrofit2.http.GET;

/**
 * Description: 个人信息
 */
public interface UserService {

    /**
     * 获取用户信息
     */
    @GET("user/get_user_info")
    Observable<HttpResult<UserBean>> getUserInfo();

}
