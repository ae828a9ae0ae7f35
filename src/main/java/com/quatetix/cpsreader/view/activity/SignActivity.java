/*
 * Check-in screen that asks its SignPresenter whether the user has signed. It lets a logged-in
 * user sign or open the sign history, and renders the presenter's result. Taps are checked against
 * LoginManager before they reach the presenter. onSignSuccess locks the button once the result
 * says today is signed, and always redraws the day count with a separately styled unit character.
 */
package com.quatetix.cpsreader.view.activity;

import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.quatetix.cpsreader.R;
import com.quatetix.cpsreader.model.bean.SignResultBean;
import com.quatetix.cpsreader.model.manager.LoginManager;
import com.quatetix.cpsreader.navigation.ActivityNavigator;
import com.quatetix.cpsreader.presenter.SignPresenter;
import com.quatetix.cpsreader.utils.TypefaceUtils;
import com.quatetix.cpsreader.view.base.BaseMvpActivity;
import com.quatetix.cpsreader.view.component.navigationbar.impl.DefaultNavigationBar;
import com.quatetix.cpsreader.view.contract.SignView;
import com.quatetix.cpsreader.widget.CustomVerticalCenterSpan;

/**
 * 签到
 */

public class SignActivity extends BaseMvpActivity<SignView, SignPresenter> implements SignView {

    @BindView(R.id.tv_sign_days)
    TextView mSignDaysTv;
    @BindView(R.id.btn_sign)
    Button mSignBtn;
    @BindView(R.id.tv_sign_info)
    TextView mSignInfoTv;

    private boolean isSigned = false;

    @NonNull
    @Override
    public SignPresenter createPresenter() {
        return new SignPresenter();
    }

    @Override
    protected String getPageName() {
        return "签到";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sign;
    }

    @Override
    protected void initView() {
        // Asks the presenter for today's sign status as soon as the views are set up.
        getPresenter().isSigned();
    }

    @Override
    protected void initData() {
        new DefaultNavigationBar.Builder(this, findViewById(R.id.root_view))
                .setLeftIcon(R.mipmap.ic_back_white)
                .setLeftIconOnClickListener(view -> ActivityNavigator.finish())
                .setTitle(getString(R.string.string_sign)).show();
    }

    @Override
    protected void initEvent() {
        // Loads the bold digit font from assets, applied only to the day-count text.
        TypefaceUtils.setTypeface(mSignDaysTv, "fonts/DIN-Bold.otf");
    }

    @OnClick({R.id.btn_sign, R.id.btn_sign_detail})
    public void onViewClicked(View view) {
        // A logged-out user is sent to login from either button, so neither signing nor the
        // history is reachable without a session.
        if (!LoginManager.sharedInstance().isLogin()) {
            ActivityNavigator.navigateTo(LoginActivity.class);
            return;
        }
        switch (view.getId()) {
            case R.id.btn_sign:
                getPresenter().sign();
                break;
            case R.id.btn_sign_detail:
                ActivityNavigator.navigateTo(SignHistroyRecordActivity.class);
                break;
        }
    }

    @Override
    public void onSignSuccess(SignResultBean result) {
        // If the user has not signed today, the button keeps whatever state it already had; only
        // the day count is redrawn.
        if (result instanceof SignResultBean) {
            if (result.isIf_signed_today()) {
                mSignBtn.setText("已签到");
                mSignBtn.setBackgroundResource(R.drawable.shape_round_rect_solid_primary);
                mSignBtn.setEnabled(false);
                mSignBtn.setClickable(false);
                // Formats string_sigin_info with today's reward taken from the result.
                mSignInfoTv.setText(getString(R.string.string_sigin_info, result.getToday_got()));
            }
            // For days "12" the text is "12天". The size span covers indices 0 to 2 (the digits),
            // and the custom vertical-centre span covers 2 to 3 (the unit character).
            SpannableString spannableString = new SpannableString(result.getDays() + "天");
            AbsoluteSizeSpan spanSize = new AbsoluteSizeSpan(32, true);
            //设置字体大小 true表示前面的字体大小单位为dip
            spannableString.setSpan(spanSize, 0, result.getDays().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            CustomVerticalCenterSpan spanVertical = new CustomVerticalCenterSpan(20);
            // EXCLUSIVE_INCLUSIVE means text inserted at the end would also take the
            // vertical-centre span.
            spannableString.setSpan(spanVertical, result.getDays().length(), spannableString.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

            mSignDaysTv.setText(spannableString);
        }
    }
}
