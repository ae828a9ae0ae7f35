// Stand-in for SmartRefreshLayout 1.0.x: the calls SmartRefreshLayout makes on both its header and footer.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public interface RefreshInternal {

    View getView();

    SpinnerStyle getSpinnerStyle();

    void setPrimaryColors(int... colors);

    /**
     * Called when attached to the layout, and again when its height changes.
     */
    void onInitialized(RefreshKernel kernel, int height, int extendHeight);

    /**
     * Called while pulled, with the horizontal finger position, when isSupportHorizontalDrag is true.
     */
    void onHorizontalDrag(float percentX, int offsetX, int offsetMax);

    /**
     * Called when refreshing (header) or loading (footer) starts.
     */
    void onStartAnimator(RefreshLayout layout, int height, int extendHeight);

    /**
     * Called when refreshing or loading ends; returns how many ms to wait before closing.
     */
    int onFinish(RefreshLayout layout, boolean success);

    boolean isSupportHorizontalDrag();

    void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState);
}
