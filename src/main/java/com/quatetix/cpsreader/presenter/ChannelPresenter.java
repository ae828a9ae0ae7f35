/*
 * Loads one channel's collection data by id into a load-content-error view: it binds the data and
 * shows content on success, or shows the error on failure.
 */
package com.quatetix.cpsreader.presenter;

import com.quatetix.cpsreader.model.ChannelModel;
import com.quatetix.cpsreader.model.bean.ChannelCollectionBean;
import com.quatetix.mvp.lce.MvpLceView;

/**
 * 频道
 */

public class ChannelPresenter extends BaseQueuingPresenter<MvpLceView<ChannelCollectionBean>> {

    private ChannelModel mChannelModel = new ChannelModel();

    public void getChannelIndexList(String channelId){
        // No loading state is requested before this call is made.
        addDisposable(mChannelModel.getChannelIndexList(channelId).subscribe(
                channelCollectionBean -> onceViewAttached(view -> {
                    view.bindData(channelCollectionBean);
                    view.showContent();
                }),throwable -> {
                    ifViewAttached(view -> {
                        view.showError(throwable,false);
                    });
                }
        ));
    }
}
