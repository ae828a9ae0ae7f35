package com.quatetix.mvp.viewstate.lce;

import com.quatetix.mvp.lce.MvpLceView;
import com.quatetix.mvp.viewstate.ViewState;

/**
 * View state of an LCE view: records which of loading, content and error was shown last.
 */
public interface LceViewState<M, V extends MvpLceView<M>> extends ViewState<V> {

    void setStateShowContent(M loadedData);

    void setStateShowError(Throwable e, boolean pullToRefresh);

    void setStateShowLoading(boolean pullToRefresh);
}
