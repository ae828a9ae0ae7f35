/*
 * Handles sign-in. isSigned queries the sign-in state and sign performs it; both emit a
 * SignResultBean, so a caller can render either reply with the same code. signHistroy lists past
 * sign-ins for a days window. Each call unwraps through RxUtils.handleResult.
 */
package com.quatetix.cpsreader.model;

import com.quatetix.cpsreader.model.bean.SignHistroyRecordBean;
import com.quatetix.cpsreader.model.bean.SignResultBean;
import com.quatetix.cpsreader.network.RetrofitClient;
import com.quatetix.cpsreader.network.api.SignService;
import com.quatetix.cpsreader.utils.RxUtils;

import io.reactivex.Single;

import java.util.List;

/**
 * 签到
 */
public class SignModel {
    private SignService mService = RetrofitClient.getRetrofitClient().create(SignService.class);

    public Single<SignResultBean> isSigned() {
        return mService.isSigned()
                .map(RxUtils::handleResult)
                .compose(RxUtils::toSimpleSingle);
    }

    public Single<SignResultBean> sign() {
        return mService.sign()
                .map(RxUtils::handleResult)
                .compose(RxUtils::toSimpleSingle);
    }

    /**
     * days is "30" or "90".
     */
    public Single<List<SignHistroyRecordBean>> signHistroy(String days) {
        return mService.signHistroy(days)
                .map(RxUtils::handleResult)
                .compose(RxUtils::toSimpleSingle);
    }
}
