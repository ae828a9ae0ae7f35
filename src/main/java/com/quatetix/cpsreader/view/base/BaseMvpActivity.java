package com.quatetix.cpsreader.view.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.quatetix.cpsreader.QuateTixApp;
import com.quatetix.cpsreader.R;
import com.quatetix.cpsreader.model.manager.ReadSettingManager;
import com.quatetix.cpsreader.navigation.ActivityNavigator;
import com.quatetix.cpsreader.navigation.ActivityStackManager;
import com.quatetix.cpsreader.rx.RxBus;
import com.quatetix.cpsreader.utils.BrightnessUtils;
import com.quatetix.cpsreader.utils.StatusBarUtil;
import com.quatetix.mvp.MvpActivity;
import com.quatetix.mvp.MvpPresenter;
import com.quatetix.mvp.MvpView;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Base for presenter activities: same setup as the view-state bases, with the hooks called in the
 * order initView, initData, initEvent. The presenter already exists when they run.
 */
public abstract class BaseMvpActivity<V extends MvpView, P extends MvpPresenter<V>> extends MvpActivity<V, P> {

    private Unbinder mUnbinder;
    protected CompositeDisposable disposables;
    //夜间模式动态设置的背景
    private LinearLayout mNightView;

    /**
     * Created lazily. After clearDisposables() the composite is disposed, so RxJava disposes
     * anything added later at once.
     */
    protected void addDisposable(Disposable disposable) {
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }
        disposables.add(disposable);
    }

    /**
     * Uses dispose(), not clear(), so the composite cannot be reused once this has run.
     */
    protected void clearDisposables() {
        if (disposables != null) {
            disposables.dispose();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before ButterKnife.bind, which looks up views in it.
        setContentView(getLayoutId());
        mUnbinder = ButterKnife.bind(this);
        ActivityStackManager.pushActivity(this);
        // initView runs before initEvent, which may use what initView set up. initData sits
        // between them.
        initView();
        initData();
        initEvent();
        // Status bar handling applies only to layouts with root_view. Padding goes to its first
        // child.
        if (findViewById(R.id.root_view) != null) {
            StatusBarUtil.darkMode(this);
            StatusBarUtil.setPaddingSmart(this, ((ViewGroup) findViewById(R.id.root_view)).getChildAt(0));
        }

        /**
         * 处理夜间模式
         */
        mNightView = new LinearLayout(this);
        // The overlay starts transparent. setNightMode then applies the stored setting.
        mNightView.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent));
        BrightnessUtils.setNightMode(this, ReadSettingManager.getInstance().isNightMode(), mNightView);
        // event 6: night mode changed
        addDisposable(RxBus.getInstance()
                .toObservable(6)
                .subscribe(obj -> {
                    // Re-reads the stored setting on every event and ignores the payload.
                    BrightnessUtils.setNightMode(this, ReadSettingManager.getInstance().isNightMode(), mNightView);
                }));
    }

    /**
     * Used as the analytics page name in both onResume and onPause, so it must return the same
     * value each time.
     */
    protected abstract String getPageName();

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void initEvent();

    @Override
    protected void onResume() {
        super.onResume();
        QuateTixApp.getInstance().setCurrentActivity(this);
        MobclickAgent.onPageStart(getPageName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getPageName());
        MobclickAgent.onPause(this);
        // Clears the global current activity only if it still points at this one.
        clearReferences();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinds views bound in onCreate, then ends every subscription, including the night-mode
        // one.
        mUnbinder.unbind();
        clearDisposables();
        clearReferences();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back key-down goes to ActivityNavigator.finish() and is consumed, so super never
        // handles it.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            ActivityNavigator.finish();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }


    private void clearReferences() {
        if (this.equals(QuateTixApp.getInstance().getCurrentActivity()))
            QuateTixApp.getInstance().setCurrentActivity(null);
    }
}
