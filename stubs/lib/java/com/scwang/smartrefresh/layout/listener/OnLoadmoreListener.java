// Stand-in for SmartRefreshLayout 1.0.x: called when loading more starts (pull-up released, end of
// list reached with auto load-more, or autoLoadmore).
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadmoreListener {
    void onLoadmore(RefreshLayout refreshlayout);
}
