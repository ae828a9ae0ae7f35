package com.quatetix.cpsreader.view.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.quatetix.mvp.MvpPresenter;
import com.quatetix.mvp.MvpView;

/**
 * Base for presenter activities: the setup of BaseActivity, with the hooks called in the order
 * initView, initData, initEvent. The presenter already exists when they run; it is detached and
 * destroyed in onDestroy.
 */
public abstract class BaseMvpActivity<V extends MvpView, P extends MvpPresenter<V>> extends BaseActivity {

    private P mPresenter;

    @NonNull
    public abstract P createPresenter();

    public P getPresenter() {
        return mPresenter;
    }

    /**
     * The activity itself is the view, so subclasses must implement V.
     */
    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Attached before the base's onCreate, which runs the hooks that already call the presenter.
        mPresenter = createPresenter();
        mPresenter.attachView((V) this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.detachView();
        mPresenter.destroy();
    }
}
