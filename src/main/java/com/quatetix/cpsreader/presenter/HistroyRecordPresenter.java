package com.quatetix.cpsreader.presenter;

import com.google.gson.JsonElement;
import com.quatetix.cpsreader.model.HistroyRecordModel;
import com.quatetix.mvp.lce.MvpLceView;

/**
 * 历史记录
 */

public class HistroyRecordPresenter extends BasePresenter<MvpLceView<JsonElement>> {

    private HistroyRecordModel mHistroyRecordModel = new HistroyRecordModel();

    /**
     * 充值记录
     * @param pageNum
     */
    public void getChargeRecord(String pageNum){
        ifViewAttached(view -> view.showLoading(false));
        addDisposable(mHistroyRecordModel.getChargeRecord(pageNum).subscribe(
                jsonElement -> ifViewAttached(view -> {
                    view.bindData(jsonElement);
                }),throwable -> {
                    ifViewAttached(view -> view.showError(throwable,false));

                }
        ));
    }

    /**
     * 订阅记录
     * @param pageNum
     */
    public void getSubscribeRecord(String pageNum){
        ifViewAttached(view -> view.showLoading(false));
        addDisposable(mHistroyRecordModel.getSubscribeRecord(pageNum).subscribe(
                jsonElement -> ifViewAttached(view -> {
                    view.bindData(jsonElement);
                }),throwable -> {
                    ifViewAttached(view -> view.showError(throwable,false));
                }
        ));
    }

    /**
     * 打赏记录
     * @param pageNum
     */
    public void getRewardRecord(String pageNum){
        ifViewAttached(view -> view.showLoading(false));
        addDisposable(mHistroyRecordModel.getRewardRecord(pageNum).subscribe(
                jsonElement -> ifViewAttached(view -> {
                    view.bindData(jsonElement);
                }),throwable -> {
                    ifViewAttached(view -> view.showError(throwable,false));
                }
        ));
    }
}
