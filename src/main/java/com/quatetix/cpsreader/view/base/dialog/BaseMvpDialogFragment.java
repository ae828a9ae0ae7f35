package com.quatetix.cpsreader.view.base.dialog;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.quatetix.mvp.MvpPresenter;
import com.quatetix.mvp.MvpView;

/**
 * BaseDialogFragment with a presenter, which lives as long as the fragment; the fragment is
 * attached to it while its view exists. After initViews, lazyLoad fills the views with data; the
 * presenter is attached before both run.
 */
public abstract class BaseMvpDialogFragment<V extends MvpView, P extends MvpPresenter<V>> extends BaseDialogFragment {

    private P mPresenter;

    @NonNull
    public abstract P createPresenter();

    public P getPresenter() {
        return mPresenter;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = createPresenter();
    }

    /**
     * The fragment itself is the view, so subclasses must implement V.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        mPresenter.attachView((V) this);
        super.onViewCreated(view, savedInstanceState);
        lazyLoad();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mPresenter.detachView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.destroy();
    }

    /**
     * Does nothing by default.
     */
    protected void lazyLoad() {
    }
}
