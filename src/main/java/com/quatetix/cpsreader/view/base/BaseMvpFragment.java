/*
 * Inflates the layout once per fragment instance and returns that same view every time
 * onCreateView runs, first removing it from any parent it still has. ButterKnife binds it on each
 * creation and unbinds it in onDestroyView. initViews and then initData run only on the first
 * onViewCreated. Rx subscriptions collected through addDisposable end in onDestroy.
 */
package com.quatetix.cpsreader.view.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.quatetix.mvp.MvpFragment;
import com.quatetix.mvp.MvpPresenter;
import com.quatetix.mvp.MvpView;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Presenter fragment set up like BaseMvpLceViewStateFragment: one content view per fragment
 * instance, reused each time the view is recreated.
 */
public abstract class BaseMvpFragment<V extends MvpView, P extends MvpPresenter<V>> extends MvpFragment<V, P> {

    /**
     * Survives onDestroyView, so a recreated view shows the same widgets with the state they held.
     */
    private View mContentView;
    protected CompositeDisposable disposables;
    private Unbinder mUnbinder;
    private boolean isInit;

    protected void addDisposable(Disposable disposable) {
        // Created on first use, so clearDisposables does nothing when nothing was added.
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }
        disposables.add(disposable);
    }

    protected void clearDisposables() {
        if (disposables != null) {
            // After dispose, RxJava disposes anything added to this composite at once.
            disposables.dispose();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mContentView == null) {
            mContentView = inflater.inflate(getLayoutId(), container, false);
        }
        // Bound again on each creation because onDestroyView unbinds the previous binding.
        mUnbinder = ButterKnife.bind(this, mContentView);
        ViewGroup parent = (ViewGroup) mContentView.getParent();
        // The reused view may still sit in its old container, and a view that has a parent cannot
        // be added again.
        if (parent != null) {
            parent.removeView(mContentView);
        }
        return mContentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // isInit limits initViews and initData to one run per instance, even when the view is
        // recreated.
        if (!isInit) {
            isInit = true;
            initViews(mContentView);
            initData();
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mUnbinder.unbind();
    }

    /**
     * Subscriptions made in initData live as long as the fragment, since a recreated view reuses
     * them; they are disposed with it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        clearDisposables();
    }


    protected abstract void initViews(View mContentView);

    protected abstract int getLayoutId();

    protected abstract void initData();
}
