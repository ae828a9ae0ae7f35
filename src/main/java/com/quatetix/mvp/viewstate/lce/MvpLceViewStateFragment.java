package com.quatetix.mvp.viewstate.lce;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.quatetix.mvp.MvpPresenter;
import com.quatetix.mvp.lce.MvpLceFragment;
import com.quatetix.mvp.lce.MvpLceView;

/**
 * LCE fragment with a view state kept for the life of the fragment instance. The view state is
 * created in the first onStart (then loadData(false) runs) and applied again in the onStart that
 * follows each later view creation.
 */
public abstract class MvpLceViewStateFragment<M, V extends MvpLceView<M>, P extends MvpPresenter<V>>
        extends MvpLceFragment<M, V, P> {

    protected LceViewState<M, V> mViewState;
    private boolean mApplyViewState;
    private boolean mResumed;
    private boolean mFirstShown;

    @NonNull
    public abstract LceViewState<M, V> createViewState();

    /**
     * The data the view state keeps when content is shown.
     */
    public abstract M getData();

    /**
     * Called when there was no view state to apply.
     */
    public void onNewViewStateInstance() {
        loadData(false);
    }

    /**
     * Called once per fragment instance, the first time it is resumed while visible to the user
     * (user-visible hint set and not hidden). Does nothing by default.
     */
    protected void onFirstShow() {
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A view state that already exists belongs to an earlier view of this fragment.
        mApplyViewState = mViewState != null;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mViewState == null) {
            mViewState = createViewState();
            onNewViewStateInstance();
        } else if (mApplyViewState) {
            mApplyViewState = false;
            // Same presenter as before, so its running work still arrives (retained true).
            mViewState.apply(getMvpView(), true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mResumed = true;
        checkFirstShow();
    }

    @Override
    public void onPause() {
        super.onPause();
        mResumed = false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        checkFirstShow();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        checkFirstShow();
    }

    private void checkFirstShow() {
        if (!mFirstShown && mResumed && getUserVisibleHint() && !isHidden()) {
            mFirstShown = true;
            onFirstShow();
        }
    }

    @Override
    public void showLoading(boolean pullToRefresh) {
        super.showLoading(pullToRefresh);
        if (mViewState != null) {
            mViewState.setStateShowLoading(pullToRefresh);
        }
    }

    @Override
    public void showContent() {
        super.showContent();
        if (mViewState != null) {
            mViewState.setStateShowContent(getData());
        }
    }

    @Override
    public void showError(Throwable e, boolean pullToRefresh) {
        super.showError(e, pullToRefresh);
        if (mViewState != null) {
            mViewState.setStateShowError(e, pullToRefresh);
        }
    }
}
