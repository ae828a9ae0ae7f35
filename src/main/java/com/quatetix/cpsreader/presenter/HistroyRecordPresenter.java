/*
 * Loads the charge, subscription or reward history for a days filter into a view that takes raw
 * JSON. All three methods follow the same path: show loading, then bind the JsonElement from the
 * model, or show the error on failure.
 */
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
     * @param days
     */
    public void getChargeRecord(String days){
        ifViewAttached(view -> view.showLoading(false));
        addDisposable(mHistroyRecordModel.getChargeRecord(days).subscribe(
                jsonElement -> ifViewAttached(view -> {
                    // On success only bindData is called. This presenter never calls showContent,
                    // unlike the other list presenters.
                    view.bindData(jsonElement);
                }),throwable -> {
                    ifViewAttached(view -> view.showError(throwable,false));

                }
        ));
    }

    /**
     * 订阅记录
     * @param days
     */
    public void getSubscribeRecord(String days){
        ifViewAttached(view -> view.showLoading(false));
        addDisposable(mHistroyRecordModel.getSubscribeRecord(days).subscribe(
                jsonElement -> ifViewAttached(view -> {
                    view.bindData(jsonElement);
                }),throwable -> {
                    ifViewAttached(view -> view.showError(throwable,false));
                }
        ));
    }

    /**
     * 打赏记录
     * @param days
     */
    public void getRewardRecord(String days){
        ifViewAttached(view -> view.showLoading(false));
        // days is passed to the model as a string without any checks, just as in the other two
        // record methods.
        addDisposable(mHistroyRecordModel.getRewardRecord(days).subscribe(
                jsonElement -> ifViewAttached(view -> {
                    view.bindData(jsonElement);
                }),throwable -> {
                    ifViewAttached(view -> view.showError(throwable,false));
                }
        ));
    }
}
