/*
 * Runs the recharge screen: the user picks a payment type by tapping one of two icons and a
 * product in the grid, then presses the charge button. Products are fetched per payment type,
 * starting with "alipay". onProductSuccess builds the grid adapter once and refreshes it after
 * that. A tap on the grid updates mSelectedPos and the coin label. The button checks login and the
 * selection, then asks the presenter to charge. onChargeSuccess passes the returned JSON to
 * ConanPayEngine and shows the result as a toast. mPayType and mSelectedPos are the shared state
 * between these steps.
 */
package com.quatetix.cpsreader.view.activity;

import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.quatetix.cpsreader.R;
import com.quatetix.cpsreader.model.bean.ChargeProductBean;
import com.quatetix.cpsreader.model.manager.LoginManager;
import com.quatetix.cpsreader.navigation.ActivityNavigator;
import com.quatetix.cpsreader.presenter.ChargePresenter;
import com.quatetix.cpsreader.rx.RxBus;
import com.quatetix.cpsreader.rx.RxEvent;
import com.quatetix.cpsreader.utils.LogUtils;
import com.quatetix.cpsreader.utils.StringUtils;
import com.quatetix.cpsreader.utils.ToastUtils;
import com.quatetix.cpsreader.view.adapter.ChargeProductAdapter;
import com.quatetix.cpsreader.view.base.BaseMvpActivity;
import com.quatetix.cpsreader.view.component.navigationbar.impl.DefaultNavigationBar;
import com.quatetix.cpsreader.view.contract.ChargeView;
import com.quatetix.cpsreader.widget.AutoHeightGridView;
import com.quatetix.payframework.ConanPayEngine;
import com.quatetix.payframework.listener.OnPayResultListener;

import java.util.List;

public class ChargeActivity extends BaseMvpActivity<ChargeView, ChargePresenter> implements ChargeView {


    @BindView(R.id.iv_charge_alipay)
    ImageView mChargeAlipayIv;
    @BindView(R.id.iv_charge_weichat)
    ImageView mChargeWeichatIv;
    @BindView(R.id.gv_charge_value)
    AutoHeightGridView mChargeProductGv;
    @BindView(R.id.btn_charge)
    Button mChargeBtn;
    @BindView(R.id.tv_charge_value)
    TextView mChargeValueTv;


    private ChargeProductAdapter mAdapter;

    /**
     * Must agree with the icon selected in initEvent; the value ("alipay" or "wechat") goes to
     * both the product request and the pay engine.
     */
    private String mPayType = "alipay";

    /**
     * Index into the adapter's data; it is kept when the payment type changes and the list is
     * fetched again, so every use checks it against the current count.
     */
    private int mSelectedPos = 0;


    @NonNull
    @Override
    public ChargePresenter createPresenter() {
        return new ChargePresenter();
    }


    @Override
    protected void initView() {
        getPresenter().getAllChargeAmount(mPayType);
    }

    @Override
    protected void initData() {

        new DefaultNavigationBar
                .Builder(this, findViewById(R.id.root_view))
                .setLeftIcon(R.mipmap.ic_back_white)
                .setLeftIconOnClickListener(v -> ActivityNavigator.finish())
                .setTitle("充值")
                .show();


    }

    @Override
    protected void initEvent() {
        // Marks the icon that matches the default mPayType.
        mChargeAlipayIv.setSelected(true);

        mChargeProductGv.setOnItemClickListener((adapterView, view, position, l) -> {
            // The adapter's highlight and the local index are updated together; fillChargeValue
            // and the charge button read the local copy.
            mAdapter.setSelectedPos(position);
            mSelectedPos = position;
            fillChargeValue();
        });


    }

    @Override
    public void onProductSuccess(List<ChargeProductBean> products) {
        if (products == null) {
            return;
        }

        // The first response creates the adapter with the current selection and fills the label;
        // later responses only hand the new list to the existing adapter.
        if(mAdapter == null){
            mAdapter = new ChargeProductAdapter(this, products,mSelectedPos);
            mChargeProductGv.setAdapter(mAdapter);
            fillChargeValue();
        }else {
            mAdapter.refreshItems(products);
        }

    }

    @Override
    public void onChargeSuccess(JsonObject jsonObject) {
        LogUtils.d(jsonObject.toString());
        ConanPayEngine.sharedEngine().payWithChargeInfo(this, mPayType, jsonObject, new OnPayResultListener() {
            @Override
            public void onSuccess(Object data) {
                ToastUtils.showToast("支付成功");
            }

            @Override
            public void onFailure(String data) {
                // An empty or null failure message shows no toast.
                if (!StringUtils.isEmpty(data)) {
                    ToastUtils.showToast(data);
                }
            }
        });
    }




    @Override
    protected void onResume() {
        super.onResume();
        // Posts an RxEvent with code 3 each time the screen comes to the foreground.
        RxBus.getInstance().post(new RxEvent(3));
    }

    @Override
    protected String getPageName() {
        return "充值";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_charge;
    }


    @OnClick({R.id.iv_charge_alipay, R.id.iv_charge_weichat})
    public void onViewClicked(View view) {

        // Tapping the type that is already selected does nothing, so no request is sent again.
        if(view.isSelected()){
            return;
        }

        mChargeAlipayIv.setSelected(false);
        mChargeWeichatIv.setSelected(false);
        view.setSelected(true);

        switch (view.getId()) {
            case R.id.iv_charge_alipay:
                mPayType = "alipay";
                break;

            case R.id.iv_charge_weichat:
                mPayType = "wechat";
                break;
            default:
                break;
        }
        // Clears the grid so the old type's products are not shown while the new list loads;
        // before the first response there is no adapter to clear.
        if (mAdapter != null) {
            mAdapter.getDatas().clear();
            mAdapter.notifyDataSetChanged();
        }
        getPresenter().getAllChargeAmount(mPayType);
    }

    @OnClick(R.id.btn_charge)
    public void onChargeBtnClicked() {
        //1.判断是否登录
        if (!LoginManager.sharedInstance().isLogin()) {
            ActivityNavigator.navigateTo(LoginActivity.class);
            return;
        }
        // This stops the charge when no products have loaded yet or the list is empty. It also
        // stops it when the saved index is past the end, e.g. index 5 with only 4 products.
        if (mAdapter == null || mAdapter.getCount() == 0 || mSelectedPos >= mAdapter.getCount()) {
            return;
        }

        ChargeProductBean productBean = mAdapter.getDatas().get(mSelectedPos);
        // The presenter's reply arrives in onChargeSuccess; mPayType is read again there when the
        // response comes in.
        getPresenter().charge(productBean.getAmount(), mPayType);


    }

    private void fillChargeValue() {

        // The same bound check as the charge button, since a new product list may be shorter than
        // the saved index.
        if (mAdapter.getCount() == 0 || mSelectedPos >= mAdapter.getCount()) {
            return;
        }

        ChargeProductBean productBean = mAdapter.getDatas().get(mSelectedPos);
        // For a total_coin of 600 the text is "获得：600书币". The primary-colour span covers all of
        // it, and the gray span added after it covers only the first three characters, "获得：", so
        // the prefix shows gray and the rest shows in primary colour.
        SpannableString s = new SpannableString("获得：" + productBean.getTotal_coin() + "书币");
        ForegroundColorSpan textSpan = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.gray_thirdry));
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.colorPrimary));
        s.setSpan(colorSpan, 0, s.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        s.setSpan(textSpan, 0, 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mChargeValueTv.setText(s);

    }

}
