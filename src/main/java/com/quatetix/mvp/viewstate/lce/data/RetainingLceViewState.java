package com.quatetix.mvp.viewstate.lce.data;

import com.quatetix.mvp.lce.MvpLceView;
import com.quatetix.mvp.viewstate.lce.LceViewState;

/**
 * Keeps the state and the loaded data in memory only, so it survives view recreation but not the
 * end of the process.
 */
public class RetainingLceViewState<M, V extends MvpLceView<M>> implements LceViewState<M, V> {

    /**
     * Nothing recorded yet, so apply does nothing.
     */
    private static final int STATE_DO_NOTHING = 0;
    private static final int STATE_SHOW_CONTENT = 1;
    private static final int STATE_SHOW_LOADING = 2;
    private static final int STATE_SHOW_ERROR = 3;

    private int currentViewState = STATE_DO_NOTHING;
    private boolean pullToRefresh;
    private Throwable exception;
    private M loadedData;

    @Override
    public void setStateShowContent(M loadedData) {
        currentViewState = STATE_SHOW_CONTENT;
        this.loadedData = loadedData;
        exception = null;
    }

    /**
     * The data is kept: a pull-to-refresh error is shown over the old content.
     */
    @Override
    public void setStateShowError(Throwable e, boolean pullToRefresh) {
        currentViewState = STATE_SHOW_ERROR;
        exception = e;
        this.pullToRefresh = pullToRefresh;
        if (!pullToRefresh) {
            loadedData = null;
        }
    }

    @Override
    public void setStateShowLoading(boolean pullToRefresh) {
        currentViewState = STATE_SHOW_LOADING;
        this.pullToRefresh = pullToRefresh;
        exception = null;
        if (!pullToRefresh) {
            loadedData = null;
        }
    }

    @Override
    public void apply(V view, boolean retained) {
        switch (currentViewState) {
            case STATE_SHOW_CONTENT:
                view.bindData(loadedData);
                view.showContent();
                break;
            case STATE_SHOW_LOADING:
                if (pullToRefresh) {
                    view.bindData(loadedData);
                    view.showContent();
                }
                if (retained) {
                    // The running request will still arrive.
                    view.showLoading(pullToRefresh);
                } else {
                    // A new presenter knows nothing of the old request, so it is made again.
                    view.loadData(pullToRefresh);
                }
                break;
            case STATE_SHOW_ERROR:
                if (pullToRefresh) {
                    view.bindData(loadedData);
                    view.showContent();
                }
                view.showError(exception, pullToRefresh);
                break;
        }
    }
}
