// Stand-in for SmartRefreshLayout 1.0.x: a pull-down header shown above the content.
package com.scwang.smartrefresh.layout.api;

public interface RefreshHeader extends RefreshInternal {

    /**
     * Called while the finger pulls down; percent is offset / headerHeight.
     */
    void onPullingDown(float percent, int offset, int headerHeight, int extendHeight);

    /**
     * Called when the header goes back after a pull that did not start a refresh.
     */
    void onReleasing(float percent, int offset, int headerHeight, int extendHeight);
}
