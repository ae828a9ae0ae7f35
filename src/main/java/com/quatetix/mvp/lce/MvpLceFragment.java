package com.quatetix.mvp.lce;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.quatetix.cpsreader.R;
import com.quatetix.mvp.MvpFragment;
import com.quatetix.mvp.MvpPresenter;

/**
 * LCE fragment. The layout must contain loadingView, contentView and errorView; the error view is a
 * container whose tv_error_message, if present, gets the error message, and a tap on it calls
 * loadData(false).
 */
public abstract class MvpLceFragment<M, V extends MvpLceView<M>, P extends MvpPresenter<V>>
        extends MvpFragment<V, P> implements MvpLceView<M> {

    protected View loadingView;
    protected View contentView;
    protected View errorView;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadingView = view.findViewById(R.id.loadingView);
        contentView = view.findViewById(R.id.contentView);
        errorView = view.findViewById(R.id.errorView);
        if (loadingView == null || contentView == null || errorView == null) {
            throw new NullPointerException("The layout must contain loadingView, contentView and errorView");
        }
        // A tap on the error view tries again.
        errorView.setOnClickListener(v -> loadData(false));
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
    }

    @Override
    public void showContent() {
        contentView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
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
    }
}
