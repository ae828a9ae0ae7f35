/*
 * Loads the books the user has set to auto-subscribe and switches that setting on or off for one
 * book. getAutoSubscribeBooks shows the loading state, then binds the list or shows an error.
 * setAutoSubscribe sends the new flag through ReadBookModel and updates the bean and the switch
 * only after the call succeeds.
 */
package com.quatetix.cpsreader.presenter;

import com.quatetix.cpsreader.model.AutoSubscribeManageModel;
import com.quatetix.cpsreader.model.ReadBookModel;
import com.quatetix.cpsreader.model.bean.AutoSubscribeBookBean;
import com.quatetix.cpsreader.utils.ToastUtils;
import com.quatetix.cpsreader.view.contract.AutoSubscribeManageView;
import com.quatetix.cpsreader.widget.SwitchButton;

/**
 * 自动订阅
 */

public class AutoSubscribeManagePresenter extends BaseQueuingPresenter<AutoSubscribeManageView> {

    private AutoSubscribeManageModel mAutoSubscribeManageModel = new AutoSubscribeManageModel();
    private ReadBookModel mReadBookModel = new ReadBookModel();

    public void getAutoSubscribeBooks(){
        ifViewAttached(view -> view.showLoading(false));
        addDisposable(mAutoSubscribeManageModel.getAutoSubscribeBooks().subscribe(
                beans -> onceViewAttached(view -> {
                        // An empty result is shown as an error with a message instead of as an
                        // empty list.
                        if (beans.size() == 0){
                            view.showError(new RuntimeException("暂时还没有自动订阅的书"),false);
                            return;
                        }
                        view.bindData(beans);
                        view.showContent();
                }),throwable -> {
                    ifViewAttached(view -> view.showError(throwable,false));
                }
        ));
    }

    /**
     * 设置自动订阅
     * @param state
     * @param switchBtn
     */
    public void setAutoSubscribe(AutoSubscribeBookBean bean,boolean state,SwitchButton switchBtn){
        // The boolean is sent as 1 for on and 0 for off. On failure the bean and the switch stay
        // as they were, and a toast shows the error message.
        addDisposable(mReadBookModel.setAutoSubscribe(bean.getBook_id(),state ? 1 : 0).subscribe(
                result -> {
                    bean.setAutoSubscribe(state);
                    switchBtn.toggleSwitch(state);
                },throwable -> {
                    ToastUtils.showToast(throwable.getMessage());
                }
        ));
    }
}
