/*
 * Fetches the charge amount options for a payment type and starts a charge, handing each result to
 * the view's success callbacks. If either call fails, the only feedback is a toast with the error
 * message.
 */
package com.quatetix.cpsreader.presenter;

import com.quatetix.cpsreader.model.ChargeModel;
import com.quatetix.cpsreader.utils.ToastUtils;
import com.quatetix.cpsreader.view.contract.ChargeView;

/**
 * 充值
 */

public class ChargePresenter extends BasePresenter<ChargeView> {

    private ChargeModel mChargeModel = new ChargeModel();

    /**
     * 获取所有金额档
     * @param payType
     */
    public void getAllChargeAmount(String payType){
        addDisposable(mChargeModel.getAllChargeAmount(payType).subscribe(
                productBeans -> ifViewAttached(view -> {
                    view.onProductSuccess(productBeans);
                }),throwable -> {
                    ToastUtils.showToast(throwable.getMessage());
                }
        ));
    }

    /**
     * 支付
     * @param amount
     * @param payType
     */
    public void charge(int amount,String payType){
        // amount and payType go to ChargeModel as given, and the returned object is passed to
        // onChargeSuccess without changes.
        addDisposable(mChargeModel.charge(amount,payType).subscribe( object ->
                ifViewAttached(view -> {
                    view.onChargeSuccess(object);
                }),throwable -> {
                    ToastUtils.showToast(throwable.getMessage());
                }
        ));

    }
}
