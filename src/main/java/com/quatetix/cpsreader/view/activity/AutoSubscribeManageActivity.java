/*
 * Lists books with auto-subscribe settings and lets the user switch each one on or off. loadData
 * asks the presenter for the list, and results come back through bindData into the adapter. The
 * adapter's own list is what getData hands to the view state. Each switch change goes to the
 * presenter with the inverted state and the switch view itself. Pull-to-refresh and load-more are
 * turned off.
 */
package com.quatetix.cpsreader.view.activity;

import android.support.annotation.NonNull;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.BindView;

import com.quatetix.cpsreader.R;
import com.quatetix.cpsreader.model.bean.AutoSubscribeBookBean;
import com.quatetix.cpsreader.navigation.ActivityNavigator;
import com.quatetix.cpsreader.presenter.AutoSubscribeManagePresenter;
import com.quatetix.cpsreader.view.adapter.AutoSubscribeManageAdapter;
import com.quatetix.cpsreader.view.base.BaseRefreshLceViewStateActivity;
import com.quatetix.cpsreader.view.component.navigationbar.impl.DefaultNavigationBar;
import com.quatetix.cpsreader.view.contract.AutoSubscribeManageView;
import com.quatetix.mvp.viewstate.lce.LceViewState;
import com.quatetix.mvp.viewstate.lce.data.RetainingLceViewState;

import java.util.ArrayList;
import java.util.List;

/**
 * 自动订阅管理
 */
public class AutoSubscribeManageActivity extends
        BaseRefreshLceViewStateActivity<List<AutoSubscribeBookBean>, AutoSubscribeManageView, AutoSubscribeManagePresenter>
        implements AutoSubscribeManageView {

    /**
     * Filled with the exception message whenever showError runs.
     */
    @BindView(R.id.tv_error_message)
    TextView mErrorMessageTv;

    /**
     * Set in initContentView, so getData and bindData depend on that having run first.
     */
    private AutoSubscribeManageAdapter mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_refresh_lce;
    }

    @Override
    protected String getPageName() {
        return "自动订阅管理";
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initData() {
        new DefaultNavigationBar.Builder(this, findViewById(R.id.root_view))
                .setLeftIcon(R.mipmap.ic_back_white)
                .setLeftIconOnClickListener(view -> ActivityNavigator.finish())
                .setTitle(getPageName())
                .show();
    }

    @Override
    public void initContentView() {
        super.initContentView();
        // The list is fetched in one piece, so both refresh gestures are disabled.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadmore(false);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        // The cast only holds while createAdapter returns an AutoSubscribeManageAdapter.
        mAdapter = (AutoSubscribeManageAdapter) getRecyclerAdapter();
        mAdapter.setOnSwitchStateChangedListener((v, data) -> {
            // Requests the opposite of the switch's current isOpened state; for example, a switch
            // that reads opened asks for auto-subscribe to be turned off.
            getPresenter().setAutoSubscribe(data, !v.isOpened(), v);
        });
    }

    @NonNull
    @Override
    public LceViewState<List<AutoSubscribeBookBean>, AutoSubscribeManageView> createViewState() {
        return new RetainingLceViewState<>();
    }

    @Override
    public List<AutoSubscribeBookBean> getData() {
        return mAdapter.getData();
    }

    @Override
    public void bindData(List<AutoSubscribeBookBean> books) {
        // A null result leaves the current list on screen instead of clearing it.
        if (books == null) {
            return;
        }

        // Replaces the whole list rather than appending, so repeated loads do not duplicate rows.
        mAdapter.replaceData(books);
    }

    @NonNull
    @Override
    public AutoSubscribeManagePresenter createPresenter() {
        return new AutoSubscribeManagePresenter();
    }

    @Override
    public void loadData(boolean pullToRefresh) {
        // pullToRefresh is ignored, and every load requests the full list.
        getPresenter().getAutoSubscribeBooks();
    }

    @Override
    public void showError(Throwable e, boolean pullToRefresh) {
        super.showError(e, pullToRefresh);
        mErrorMessageTv.setText(e.getMessage());
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        // A vertical list, matching the vertical divider added in initContentView.
        return new LinearLayoutManager(this);
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        // Starts empty; bindData fills it.
        return new AutoSubscribeManageAdapter(new ArrayList<>());
    }
}
