package com.quatetix.mvp.viewstate.lce;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.quatetix.cpsreader.R;
import com.quatetix.mvp.MvpPresenter;
import com.quatetix.mvp.lce.MvpLceView;
import com.quatetix.mvp.viewstate.MvpViewStateActivity;

/**
 * LCE activity with a view state. The layout must contain loadingView, contentView and errorView;
 * the error view is a container whose tv_error_message, if present, gets the error message, and
 * a tap on it calls loadData(false).
 * A new view state starts loading with loadData(false).
 */
public abstract class MvpLceViewStateActivity<M, V extends MvpLceView<M>, P extends MvpPresenter<V>>
        extends MvpViewStateActivity<V, P, LceViewState<M, V>> implements MvpLceView<M> {

    protected View loadingView;
    protected View contentView;
    protected View errorView;

    @NonNull
    @Override
    public abstract LceViewState<M, V> createViewState();

    /**
     * The data the view state keeps when content is shown.
     */
    public abstract M getData();

    /**
     * Runs when setContentView is called, so the three views are found before any show call.
     */
    @Override
    public void onContentChanged() {
        super.onContentChanged();
        loadingView = findViewById(R.id.loadingView);
        contentView = findViewById(R.id.contentView);
        errorView = findViewById(R.id.errorView);
        if (loadingView == null || contentView == null || errorView == null) {
            throw new NullPointerException("The layout must contain loadingView, contentView and errorView");
        }
        // A tap on the error view tries again.
        errorView.setOnClickListener(v -> loadData(false));
    }

    @Override
    public void onNewViewStateInstance() {
        loadData(false);
    }

    /**
     * With pullToRefresh the refresh widget shows the loading and the content stays visible.
     */
    @Override
    public void showLoading(boolean pullToRefresh) {
        if (!pullToRefresh) {
            loadingView.setVisibility(View.VISIBLE);
            contentView.setVisibility(View.GONE);
            errorView.setVisibility(View.GONE);
        }
        // mViewState is null until onPostCreate; nothing is recorded before that.
        if (mViewState != null) {
            mViewState.setStateShowLoading(pullToRefresh);
        }
    }

    @Override
    public void showContent() {
        contentView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        if (mViewState != null) {
            mViewState.setStateShowContent(getData());
        }
    }

    @Override
    public void showError(Throwable e, boolean pullToRefresh) {
        TextView messageTv = errorView.findViewById(R.id.tv_error_message);
        if (messageTv != null) {
            messageTv.setText(e.getMessage());
        }
        errorView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        contentView.setVisibility(View.GONE);
        if (mViewState != null) {
            mViewState.setStateShowError(e, pullToRefresh);
        }
    }
}
