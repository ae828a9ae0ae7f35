/*
 * Shows one of two book lists, chosen by the intent title: "排行" uses BookRankingAdapter and the
 * hot-rank request, and "免费" uses BookFreeAdapter and the free-books request. There is no refresh
 * and no paging; each load hands the whole result to the adapter in bindData. createAdapter,
 * initContentView and loadData all call equals on mTitle, so initViews must have set it to a
 * non-null value first.
 */
package com.quatetix.cpsreader.view.activity;

import android.support.annotation.NonNull;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.dpx.adapter.recyclerview.CommonAdapter;
import com.quatetix.cpsreader.R;
import com.quatetix.cpsreader.model.bean.BookBean;
import com.quatetix.cpsreader.navigation.ActivityNavigator;
import com.quatetix.cpsreader.presenter.BookRankingPresenter;
import com.quatetix.cpsreader.view.adapter.BookFreeAdapter;
import com.quatetix.cpsreader.view.adapter.BookRankingAdapter;
import com.quatetix.cpsreader.view.base.BaseRefreshLceViewStateActivity;
import com.quatetix.cpsreader.view.component.navigationbar.impl.DefaultNavigationBar;
import com.quatetix.mvp.lce.MvpLceView;
import com.quatetix.mvp.viewstate.lce.LceViewState;
import com.quatetix.mvp.viewstate.lce.data.RetainingLceViewState;

import java.util.ArrayList;
import java.util.List;

public class BookRankingActivity extends BaseRefreshLceViewStateActivity<List<BookBean>, MvpLceView<List<BookBean>>, BookRankingPresenter> implements MvpLceView<List<BookBean>> {


    /**
     * Typed as CommonAdapter so one field can hold either adapter that createAdapter makes.
     */
    private CommonAdapter mAdapter;
    private String mTitle;


    @NonNull
    @Override
    public BookRankingPresenter createPresenter() {
        return new BookRankingPresenter();
    }

    @NonNull
    @Override
    public LceViewState<List<BookBean>, MvpLceView<List<BookBean>>> createViewState() {
        return new RetainingLceViewState<>();
    }


    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(this);
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        // Any title other than "排行" gets BookFreeAdapter here.
        if (mTitle.equals("排行")) {
            return new BookRankingAdapter(this, new ArrayList<BookBean>());
        }
        return new BookFreeAdapter(this, new ArrayList<BookBean>());
    }

    @Override
    public List<BookBean> getData() {
        return mAdapter.getDatas();
    }

    @Override
    protected void initViews() {
        mTitle = getIntent().getStringExtra("title");
    }

    @Override
    protected void initData() {

        new DefaultNavigationBar
                .Builder(this, findViewById(R.id.root_view))
                .setLeftIcon(R.mipmap.ic_back_white)
                .setLeftIconOnClickListener(v -> ActivityNavigator.finish())
                .setTitle(mTitle)
                .show();

    }

    @Override
    public void initContentView() {
        super.initContentView();

        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadmore(false);

        //分割线
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));


        // Only these two titles assign mAdapter; for any other title it stays null, so bindData
        // and getData need one of them.
        if (mTitle.equals("排行")) {
            mAdapter = (BookRankingAdapter) getRecyclerAdapter();
        } else if (mTitle.equals("免费")) {
            mAdapter = (BookFreeAdapter) getRecyclerAdapter();
        }


    }


    @Override
    public void bindData(List<BookBean> bookBeans) {
        if (bookBeans == null) {
            return;
        }

        mAdapter.refreshItems(bookBeans);

    }

    @Override
    public void loadData(boolean pullToRefresh) {

        // The same title decides which presenter request runs; the result comes back through
        // bindData.
        if (mTitle.equals("排行")) {
            getPresenter().getHotRankBooks();
        } else if (mTitle.equals("免费")) {
            getPresenter().getFreeBooks();
        }
    }


    @Override
    protected String getPageName() {
        // The page name is "排行" in both modes, including for the "免费" list.
        return "排行";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_refresh_lce;
    }


}
