/*
 * List of sign-in history records with two tabs that choose the period. Selecting a tab sets
 * mFilter and calls loadData, which passes that filter to the presenter. Results arrive in
 * bindData, which keeps the list for getData and hands it to the adapter. The adapter draws its
 * rows from that same kept list. Pull-to-refresh and load-more are turned off, so tab changes are
 * the reloads this class itself triggers.
 */
package com.quatetix.cpsreader.view.activity;

import android.support.annotation.NonNull;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.quatetix.cpsreader.R;
import com.quatetix.cpsreader.model.bean.SignHistroyRecordBean;
import com.quatetix.cpsreader.model.bean.TabEntity;
import com.quatetix.cpsreader.navigation.ActivityNavigator;
import com.quatetix.cpsreader.presenter.SignHistroyRecordPresenter;
import com.quatetix.cpsreader.view.base.BaseRefreshLceViewStateActivity;
import com.quatetix.cpsreader.view.component.navigationbar.impl.DefaultNavigationBar;
import com.quatetix.mvp.lce.MvpLceView;
import com.quatetix.mvp.viewstate.lce.LceViewState;
import com.quatetix.mvp.viewstate.lce.data.RetainingLceViewState;

import java.util.ArrayList;
import java.util.List;

public class SignHistroyRecordActivity extends BaseRefreshLceViewStateActivity<List<SignHistroyRecordBean>, MvpLceView<List<SignHistroyRecordBean>>, SignHistroyRecordPresenter> implements MvpLceView<List<SignHistroyRecordBean>> {

    @BindView(R.id.tab_layout)
    CommonTabLayout mTabLayout;
    /**
     * The same object as getRecyclerAdapter(), cast once in initContentView so bindData can call
     * replaceData.
     */
    private BaseQuickAdapter mAdapter;
    /**
     * The last non-null list passed to bindData, null until then. Both getData and row binding
     * read it.
     */
    private List<SignHistroyRecordBean> mSignHistroyRecordBeans;
    /**
     * The array index is the tab position that onTabSelect maps to a filter.
     */
    private String[] mTitles = {"本月", "前3月"};

    private String mFilter = "30";// 筛选，30：1月内；90：3月内
    /**
     * Filled from mTitles in initViews and read by setTabData in initContentView.
     */
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();

    @NonNull
    @Override
    public SignHistroyRecordPresenter createPresenter() {
        return new SignHistroyRecordPresenter();
    }

    @NonNull
    @Override
    public LceViewState<List<SignHistroyRecordBean>, MvpLceView<List<SignHistroyRecordBean>>> createViewState() {
        return new RetainingLceViewState<>();
    }

    @Override
    protected String getPageName() {
        return "签到明细";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_header_refresh_lce;
    }

    @Override
    protected void initViews() {
        for (int i = 0; i < mTitles.length; i++) {
            mTabEntities.add(new TabEntity(mTitles[i], 0, 0));
        }
    }

    @Override
    protected void initData() {
        new DefaultNavigationBar.Builder(this, findViewById(R.id.root_view))
                .setLeftIcon(R.mipmap.ic_back_white)
                .setLeftIconOnClickListener(view -> ActivityNavigator.finish())
                .setTitle(getString(R.string.string_sign_detail)).show();
    }

    @Override
    public List<SignHistroyRecordBean> getData() {
        // Returns null until the first non-null bindData.
        return mSignHistroyRecordBeans;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(this);
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        // The adapter starts with an empty list; its contents come from replaceData in bindData.
        return new BaseQuickAdapter(R.layout.item_sign_record, new ArrayList()) {
            @Override
            protected void convert(BaseViewHolder holder, Object object) {
                SignHistroyRecordBean bean = (SignHistroyRecordBean) object;
                // Shows sign_at as received and appends the 书币 unit to the bonus.
                holder.setText(R.id.tv_time, bean.getSign_at());
                holder.setText(R.id.tv_amount, bean.getBonus() + "书币");
            }

            @Override//在onBindViewHolder中按位置取当前列表的数据绑定每一项
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                // Rows are read from mSignHistroyRecordBeans, not from the adapter's own list,
                // while the row count comes from the adapter. bindData keeps the two matched by
                // passing this same list to replaceData.
                convert((BaseViewHolder) holder, mSignHistroyRecordBeans.get(position));
            }
        };
    }

    @Override
    public void initContentView() {
        super.initContentView();
        // Runs after super.initContentView, so the adapter, recyclerView and refreshLayout used
        // below already exist.
        mAdapter = (BaseQuickAdapter) getRecyclerAdapter();

        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadmore(false);

        mTabLayout.setTabData(mTabEntities);
        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Position 0 selects "30"; any other position, here only 1, selects "90".
                if (position == 0) {
                    mFilter = "30";
                } else {
                    mFilter = "90";
                }
                // Passes false for pullToRefresh, although loadData does not read the flag.
                loadData(false);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }

    @Override
    public void loadData(boolean pullToRefresh) {
        // Each load sends the current mFilter, for example "90" after the second tab was chosen.
        getPresenter().signHistroy(mFilter);
    }

    @Override
    public void bindData(List<SignHistroyRecordBean> data) {
        // A null result changes nothing: the rows keep being read from the list the adapter holds.
        if (data == null) {
            return;
        }
        // The field is updated before replaceData, so any row binding that replaceData triggers
        // reads the new list.
        mSignHistroyRecordBeans = data;
        mAdapter.replaceData(mSignHistroyRecordBeans);
    }
}
