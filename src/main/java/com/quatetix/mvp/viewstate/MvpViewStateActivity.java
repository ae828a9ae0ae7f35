package com.quatetix.mvp.viewstate;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.quatetix.mvp.MvpActivity;
import com.quatetix.mvp.MvpPresenter;
import com.quatetix.mvp.MvpView;

/**
 * Keeps a view state across activity recreation (configuration changes). The view state is
 * created or restored in onPostCreate, after the subclass's onCreate has set up its views, so
 * mViewState is still null during onCreate.
 */
public abstract class MvpViewStateActivity<V extends MvpView, P extends MvpPresenter<V>, VS extends ViewState<V>>
        extends MvpActivity<V, P> {

    protected VS mViewState;
    /**
     * The view state handed over by the previous instance, if any.
     */
    private VS mRetainedViewState;

    @NonNull
    public abstract VS createViewState();

    /**
     * Called when there was no view state to restore. Does nothing by default.
     */
    public void onNewViewStateInstance() {
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRetainedViewState = (VS) getLastCustomNonConfigurationInstance();
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (mRetainedViewState != null) {
            mViewState = mRetainedViewState;
            mRetainedViewState = null;
            // The presenter is new, so anything the old one had running is gone (retained false).
            mViewState.apply(getMvpView(), false);
        } else {
            mViewState = createViewState();
            onNewViewStateInstance();
        }
    }

    /**
     * Hands the view state to the instance that replaces this one.
     */
    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        return mViewState;
    }
}
