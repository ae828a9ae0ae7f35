// Stand-in for SmartRefreshLayout 1.0.x: a pull-up footer shown below the content.
package com.scwang.smartrefresh.layout.api;

public interface RefreshFooter extends RefreshInternal {

    /**
     * Called while the finger pulls up; percent is offset / footerHeight.
     */
    void onPullingUp(float percent, int offset, int footerHeight, int extendHeight);

    /**
     * Called when the footer goes back after a pull that did not start loading.
     */
    void onPullReleasing(float percent, int offset, int footerHeight, int extendHeight);

    /**
     * Told when there is no more data (true) or there may be again (false); returns whether the
     * footer shows that state.
     */
    boolean setLoadmoreFinished(boolean finished);
}
