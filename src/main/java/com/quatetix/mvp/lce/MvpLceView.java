package com.quatetix.mvp.lce;

import com.quatetix.mvp.MvpView;

/**
 * A view that shows one of three states: loading, content (model M) or error.
 */
public interface MvpLceView<M> extends MvpView {

    /**
     * @param pullToRefresh true if a pull-to-refresh widget already shows the loading, so the
     *                      content stays visible
     */
    void showLoading(boolean pullToRefresh);

    void showContent();

    void showError(Throwable e, boolean pullToRefresh);

    /**
     * Puts the loaded data into the views. It does not switch to the content state; showContent
     * does that.
     */
    void bindData(M data);

    void loadData(boolean pullToRefresh);
}
