package com.quatetix.mvp;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

/**
 * Creates the presenter and attaches this activity to it in onCreate, so subclasses can use
 * getPresenter() right after super.onCreate. The presenter is detached and destroyed in onDestroy.
 */
public abstract class MvpActivity<V extends MvpView, P extends MvpPresenter<V>> extends AppCompatActivity {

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
    @NonNull
    protected V getMvpView() {
        return (V) this;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = createPresenter();
        mPresenter.attachView(getMvpView());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.detachView();
        mPresenter.destroy();
    }
}
