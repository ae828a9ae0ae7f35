/*
 * Fetches the books that have automatic buying set, as a list of AutoSubscribeBookBean. The
 * service response is mapped through RxUtils.handleResult, and the chain is then composed with
 * RxUtils::toSimpleSingle, the pattern most models here follow.
 */
package com.quatetix.cpsreader.model;

import com.quatetix.cpsreader.model.bean.AutoSubscribeBookBean;
import com.quatetix.cpsreader.network.RetrofitClient;
import com.quatetix.cpsreader.network.api.AutoSubscribeManageService;
import com.quatetix.cpsreader.utils.RxUtils;

import io.reactivex.Single;

import java.util.List;

/**
 * 自动订阅管理
 */
public class AutoSubscribeManageModel {
    private AutoSubscribeManageService mService = RetrofitClient.getRetrofitClient().create(AutoSubscribeManageService.class);

    public Single<List<AutoSubscribeBookBean>> getAutoSubscribeBooks() {
        return mService.getAutoSubscribeBooks()
                .map(RxUtils::handleResult)
                .compose(RxUtils::toSimpleSingle);
    }
}
