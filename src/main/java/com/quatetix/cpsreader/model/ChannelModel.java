/*
 * Loads a channel's home page in one request, emitting a ChannelCollectionBean with all its
 * sections after RxUtils.handleResult and RxUtils::toSimpleSingle.
 */
package com.quatetix.cpsreader.model;

import com.quatetix.cpsreader.model.bean.ChannelCollectionBean;
import com.quatetix.cpsreader.network.RetrofitClient;
import com.quatetix.cpsreader.network.api.FindService;
import com.quatetix.cpsreader.utils.RxUtils;

import io.reactivex.Single;

/**
 * 频道首页
 */
public class ChannelModel {
    private FindService mService = RetrofitClient.getRetrofitClient().create(FindService.class);

    public Single<ChannelCollectionBean> getChannelIndexList(String channel) {
        return mService.getChannelIndexList(channel)
                .map(RxUtils::handleResult)
                .compose(RxUtils::toSimpleSingle);
    }
}
