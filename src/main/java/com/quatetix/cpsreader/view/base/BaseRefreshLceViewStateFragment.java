/*
 * Adds pull-to-refresh and load-more to the LCE view-state fragment. It fills the initViews hook,
 * which the parent calls only on the first onViewCreated with the cached content view. Because of
 * that, the refresh layout, RecyclerView, layout manager and adapter are set up once per fragment
 * and survive view recreation. A pull calls onRefresh, which only sets the refreshing flag, and a
 * load-more calls the loadMore hook. finishRefresh and finishLoadMore stop the indicators and set
 * whether more can be loaded.
 */
package com.quatetix.cpsreader.view.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.quatetix.cpsreader.R;
import com.quatetix.cpsreader.view.component.refresh.ClassicGifFooter;
import com.quatetix.cpsreader.view.component.refresh.ClassicGifHeader;
import com.quatetix.mvp.MvpPresenter;
import com.quatetix.mvp.lce.MvpLceView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public abstract class BaseRefreshLceViewStateFragment<M, V extends MvpLceView<M>, P extends MvpPresenter<V>> extends BaseMvpLceViewStateFragment<M, V, P>
        implements OnLoadmoreListener, OnRefreshListener {
    protected RecyclerView recyclerView;
    protected RefreshLayout refreshLayout;
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView.Adapter recyclerAdapter;
    /**
     * Only setRefreshing writes this flag. Within this class it only becomes true, through
     * onRefresh, and is never set back to false.
     */
    protected boolean refreshing = false;

    protected RecyclerView.Adapter getRecyclerAdapter() {
        return recyclerAdapter;
    }

    protected RefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    /**
     * Replaces the parent's initViews entirely, so a subclass that overrides it must call super to
     * get the refresh views wired.
     */
    @Override
    protected void initViews(View view) {
        initRefreshView(view);
    }


    protected abstract RecyclerView.LayoutManager createLayoutManager();

    protected abstract RecyclerView.Adapter createAdapter();


    public void finishRefresh() {
        refreshLayout.finishRefresh();
        // Re-enables load-more after every refresh, undoing an earlier finishLoadMore(true).
        refreshLayout.setLoadmoreFinished(false);
    }

    /**
     * Same as finishLoadMore(false): load-more stays enabled.
     */
    public void finishLoadMore() {
        finishLoadMore(false);
    }

    /**
     * @param noMoreData true : access the end
     */
    public void finishLoadMore(boolean noMoreData) {
        refreshLayout.finishLoadmore();
        // Passing true blocks further load-more until the next finishRefresh; passing false keeps
        // it enabled.
        refreshLayout.setLoadmoreFinished(noMoreData);
    }


    private void initRefreshView(View contentView) {
        // The cached view must contain both refresh_layout and recycler_view; a missing id leaves
        // the field null, and the next call on it throws a NullPointerException.
        refreshLayout = contentView.findViewById(R.id.refresh_layout);
        refreshLayout.setRefreshHeader(new ClassicGifHeader(getActivity()));
        refreshLayout.setHeaderHeight(60);
        refreshLayout.setEnableAutoLoadmore(true);
        refreshLayout.setRefreshFooter(new ClassicGifFooter(getActivity()));
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadmoreListener(this);

        recyclerView = contentView.findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(true);
        layoutManager = createLayoutManager();
        recyclerAdapter = createAdapter();
        // A null layout manager or adapter is allowed: the RecyclerView is then left without one,
        // and getRecyclerAdapter returns null.
        if (layoutManager != null)
            recyclerView.setLayoutManager(layoutManager);
        if (recyclerAdapter != null)
            recyclerView.setAdapter(recyclerAdapter);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        setRefreshing(true);
    }

    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        loadMore();
    }


    /**
     * 设置是否在刷新模式
     *
     * @param isRefreshing 是否刷新
     */
    protected void setRefreshing(boolean isRefreshing) {
        refreshing = isRefreshing;
    }

    /**
     * Does nothing unless a subclass overrides it.
     */
    protected void loadMore() {
    }

}
