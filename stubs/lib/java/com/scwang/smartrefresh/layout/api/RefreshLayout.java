// Stand-in for SmartRefreshLayout 1.0.x: the refresh layout as the app and headers see it.
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public interface RefreshLayout {

    RefreshLayout setRefreshHeader(RefreshHeader header);

    RefreshLayout setRefreshFooter(RefreshFooter footer);

    /**
     * Header height in dp.
     */
    RefreshLayout setHeaderHeight(float dp);

    RefreshLayout setEnableRefresh(boolean enable);

    RefreshLayout setEnableLoadmore(boolean enable);

    /**
     * Whether reaching the end of the list starts loading more by itself.
     */
    RefreshLayout setEnableAutoLoadmore(boolean enable);

    RefreshLayout setOnRefreshListener(OnRefreshListener listener);

    RefreshLayout setOnLoadmoreListener(OnLoadmoreListener listener);

    RefreshLayout finishRefresh();

    RefreshLayout finishLoadmore();

    /**
     * True: there is no more data, so loading more is not started any more.
     */
    RefreshLayout setLoadmoreFinished(boolean finished);

    boolean isRefreshing();

    boolean isLoading();

    /**
     * Starts a refresh as if pulled down; false if the layout is busy or refresh is disabled.
     */
    boolean autoRefresh();

    /**
     * Starts loading more as if pulled up; false if the layout is busy, load-more is disabled or finished.
     */
    boolean autoLoadmore();
}
