/*
 * Signs the user in through QQ, WeChat or Weibo using the Umeng social SDK, then hands the
 * returned token fields to a presenter that performs the app login. A tap on one of the three
 * login rows shows the progress view and asks UMShareAPI for that platform's info. The SDK reports
 * back through mAuthListener, whose onComplete builds a per-platform parameter map and calls
 * getPresenter().login. The presenter answers through onLoginSuccess or onLoginFailure, and both
 * hide the progress view. initView must run before any tap because it creates mShareAPI, and
 * onActivityResult forwards every activity result to the SDK.
 */
package com.quatetix.cpsreader.view.activity;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.quatetix.cpsreader.R;
import com.quatetix.cpsreader.model.manager.LoginManager;
import com.quatetix.cpsreader.navigation.ActivityNavigator;
import com.quatetix.cpsreader.presenter.LoginPresenter;
import com.quatetix.cpsreader.rx.RxBus;
import com.quatetix.cpsreader.rx.RxEvent;
import com.quatetix.cpsreader.utils.ToastUtils;
import com.quatetix.cpsreader.view.base.BaseMvpActivity;
import com.quatetix.cpsreader.view.component.navigationbar.impl.DefaultNavigationBar;
import com.quatetix.cpsreader.view.contract.LoginView;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录页面
 */
public class LoginActivity extends BaseMvpActivity<LoginView, LoginPresenter> implements LoginView {
    @BindView(R.id.tv_protocol)
    TextView mProtocolTv;
    @BindView(R.id.progress_bar)
    View mLoadingView;
    /**
     * Created in initView and released in onDestroy; it is null until initView has run, which is
     * why onDestroy checks it.
     */
    private UMShareAPI mShareAPI;
    /**
     * Receives the outcome of getPlatformInfo. onStart does nothing, so the progress view shown on
     * tap stays up; onError and onCancel hide it here, while a completed login leaves hiding it to
     * the presenter callbacks.
     */
    private UMAuthListener mAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            // The keys here are the names passed to the presenter. For WeChat, SDK keys "unionid"
            // and "openid" become "union_id" and "open_id", and for Weibo "uid" becomes
            // "weibo_uid".
            Map<String, String> params = new HashMap<>();
            // Any exception while reading the map or calling the presenter is printed and
            // swallowed, so no login request is made and no failure callback reaches the view.
            try {
                if (share_media == SHARE_MEDIA.QQ) {
                    params.put("access_token", map.get("access_token"));
                } else if (share_media == SHARE_MEDIA.WEIXIN) {
                    params.put("access_token", map.get("access_token"));
                    params.put("union_id", map.get("unionid"));
                    params.put("open_id", map.get("openid"));
                    params.put("app_id", "YOUR_WECHAT_APP_ID");
                } else if (share_media == SHARE_MEDIA.SINA) {
                    params.put("access_token", map.get("access_token"));
                    params.put("weibo_uid", map.get("uid").toString());
                }
                // For a platform other than these three, params stays empty and login is still
                // called with it.
                getPresenter().login(share_media, params);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            ToastUtils.showToast(throwable.getMessage());
            // The binding's unbind sets mLoadingView to null, hence the check before hiding it.
            if (mLoadingView != null) {
                mLoadingView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            if (mLoadingView != null) {
                mLoadingView.setVisibility(View.GONE);
            }
        }
    };

    @Override
    @NonNull
    public LoginPresenter createPresenter() {
        return new LoginPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView() {
        // The config requests authorization whenever user info is fetched, so getPlatformInfo in
        // onViewClicked also authorizes.
        mShareAPI = UMShareAPI.get(this);
        UMShareConfig config = new UMShareConfig();
        config.isNeedAuthOnGetUserInfo(true);
        UMShareAPI.get(this).setShareConfig(config);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mShareAPI != null) {
            // Frees the SDK instance obtained in initView; this is skipped if initView never ran.
            mShareAPI.release();
        }
    }

    @Override
    protected void initData() {
        // Builds a title bar titled "登录" whose back icon closes this page through
        // ActivityNavigator.
        new DefaultNavigationBar.Builder(this, findViewById(R.id.root_view))
                .setLeftIcon(R.mipmap.ic_back_white)
                .setLeftIconOnClickListener(view -> ActivityNavigator.finish())
                .setTitle("登录")
                .show();
    }

    @Override
    protected void initEvent() {
        String str = getString(R.string.string_login_protocol);
        SpannableString spannableString = new SpannableString(str);
        ForegroundColorSpan color1 = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.gray_thirdry));
        ForegroundColorSpan color2 = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_main_tab_text_select));
        // color1 tints the whole string, then color2 overrides characters 12 to 17 (the end index
        // 18 is exclusive). clickSpan covers the same range, so exactly those characters are
        // tinted, underlined and tappable. These are fixed offsets into the string resource and
        // must change with its text.
        spannableString.setSpan(color1, 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(color2, 12, 18, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ClickableSpan clickSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(LoginActivity.this, EasyWebviewActivity.class);
                intent.putExtra("url", "https://h5.novel-app.example/user/agreement");
                ActivityNavigator.navigateTo(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(true);
            }
        };
        spannableString.setSpan(clickSpan, 12, 18, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the TextView does not deliver taps to clickSpan.
        mProtocolTv.setMovementMethod(LinkMovementMethod.getInstance());
        mProtocolTv.setText(spannableString);
    }

    @OnClick({R.id.ll_qq_login, R.id.ll_weichat_login, R.id.ll_weibo_login})
    public void onViewClicked(View view) {
        // Shown before the platform is chosen; it is hidden again only by onError, onCancel,
        // onLoginSuccess or onLoginFailure.
        mLoadingView.setVisibility(View.VISIBLE);
        SHARE_MEDIA share_media;
        switch (view.getId()) {
            case R.id.ll_weibo_login:
                share_media = SHARE_MEDIA.SINA;
                mShareAPI.getPlatformInfo(LoginActivity.this, share_media, mAuthListener);
                break;
            case R.id.ll_weichat_login:
                share_media = SHARE_MEDIA.WEIXIN;
                mShareAPI.getPlatformInfo(LoginActivity.this, share_media, mAuthListener);
                break;
            case R.id.ll_qq_login:
                share_media = SHARE_MEDIA.QQ;
                mShareAPI.getPlatformInfo(LoginActivity.this, share_media, mAuthListener);
                break;
        }

    }

    @Override
    public void onLoginSuccess() {
        ToastUtils.showToast(getString(R.string.toast_login_success));
        // Marks the session as logged in and closes this page, then posts RxEvent(1) on the bus
        // for any subscribers.
        LoginManager.sharedInstance().setLogin(true);
        mLoadingView.setVisibility(View.GONE);
        ActivityNavigator.finish();
        RxBus.getInstance().post(new RxEvent(1));
    }

    @Override
    public void onLoginFailure(String error) {
        ToastUtils.showToast(error);
        mLoadingView.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes each result on to the SDK as well as to the base class.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected String getPageName() {
        return "登录";
    }
}
