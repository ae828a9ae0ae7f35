/*
 * Charge screen view: the presenter delivers the product list, and then the charge result as raw
 * JSON.
 */
package com.quatetix.cpsreader.view.contract;

import com.google.gson.JsonObject;
import com.quatetix.cpsreader.model.bean.ChargeProductBean;
import com.quatetix.mvp.MvpView;

import java.util.List;

/**
 *<充值页UI交互>
 */

public interface ChargeView extends MvpView {

    void onProductSuccess(List<ChargeProductBean> datas);
    void onChargeSuccess(JsonObject data);
}
