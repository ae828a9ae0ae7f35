package com.quatetix.mvp.viewstate;

import com.quatetix.mvp.MvpView;

/**
 * Remembers what the view shows, so it can be shown again after the view is recreated.
 */
public interface ViewState<V extends MvpView> {

    /**
     * @param retained true if the presenter kept running while the view was gone, so work it had
     *                 started will still reach the view; false if the presenter is new
     */
    void apply(V view, boolean retained);
}
