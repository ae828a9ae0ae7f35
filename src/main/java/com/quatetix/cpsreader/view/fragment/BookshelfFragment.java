/*
 * Shows the logged-in user's followed books as a pull-to-refresh list. BookshelfPresenter does the
 * fetching and answers through bindData with the list or through showError on failure. At view
 * setup, the login state from LoginManager decides whether refresh is enabled and whether the
 * login prompt covers the list. Later RxBus events can flip that state, wipe the local
 * followed-book store in BookRepository and start a reload. Loading is asked for on every resume,
 * on refresh changes and after the update and login events, but loadData only reaches the
 * presenter while a user is logged in.
 */
package com.quatetix.cpsreader.view.fragment;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.quatetix.cpsreader.R;
import com.quatetix.cpsreader.model.bean.FollowBookBean;
import com.quatetix.cpsreader.model.local.BookRepository;
import com.quatetix.cpsreader.model.manager.LoginManager;
import com.quatetix.cpsreader.navigation.ActivityNavigator;
import com.quatetix.cpsreader.presenter.BookshelfPresenter;
import com.quatetix.cpsreader.rx.RxBus;
import com.quatetix.cpsreader.utils.StatusBarUtil;
import com.quatetix.cpsreader.view.activity.LoginActivity;
import com.quatetix.cpsreader.view.activity.ReadBookActivity;
import com.quatetix.cpsreader.view.adapter.FollowBookListAdapter;
import com.quatetix.cpsreader.view.base.BaseRefreshLceViewStateFragment;
import com.quatetix.cpsreader.view.component.navigationbar.impl.DefaultNavigationBar;
import com.quatetix.cpsreader.view.contract.BookshelfView;
import com.quatetix.mvp.viewstate.lce.LceViewState;
import com.quatetix.mvp.viewstate.lce.data.RetainingLceViewState;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

public class BookshelfFragment extends BaseRefreshLceViewStateFragment<List<FollowBookBean>, BookshelfView, BookshelfPresenter> implements BookshelfView {
    /**
     * Login prompt, visible only while nobody is logged in. The next three views form the error
     * panel that showError fills.
     */
    @BindView(R.id.rl_login)
    RelativeLayout mLoginView;
    @BindView(R.id.iv_error)
    ImageView mErrorIv;
    @BindView(R.id.tv_error_message)
    TextView mErrorMessageTv;
    @BindView(R.id.tv_error_more)
    TextView mErrorMoreTv;

    /**
     * Last list given to bindData. getData returns it so the view state can hold it, and it is
     * null until the first bind.
     */
    private List<FollowBookBean> mFollowBookBeanList;
    private FollowBookListAdapter mAdapter;

    @NonNull
    @Override
    public LceViewState<List<FollowBookBean>, BookshelfView> createViewState() {
        return new RetainingLceViewState<>();
    }

    @Override
    public List<FollowBookBean> getData() {
        return mFollowBookBeanList;
    }

    @NonNull
    @Override
    public BookshelfPresenter createPresenter() {
        return new BookshelfPresenter();
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        // Starts empty. initViews casts the base class's adapter back to FollowBookListAdapter, so
        // this must keep returning that type.
        return new FollowBookListAdapter(new ArrayList<FollowBookBean>());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_bookshelf;
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not only the first, so coming back from the reader or login
        // screens re-asks the presenter for the shelf.
        getPresenter().refreshFollowBooks();
    }

    @Override
    protected void initViews(View rootView) {
        super.initViews(rootView);
        // 设置navigation bar标题
        new DefaultNavigationBar.Builder(getContext(), (ViewGroup) rootView).
                setTitle(getString(R.string.string_tab_bookshelf)).
                show();
        // The navigation bar is read as child 0 of the root after show(). It must stay the first
        // child for the status-bar padding to land on it.
        ViewGroup rootViewGroup = (ViewGroup) rootView;
        View navigationBar = rootViewGroup.getChildAt(0);
        StatusBarUtil.setPaddingSmart(getActivity(), navigationBar);

        // 已登录
        if (LoginManager.sharedInstance().isLogin()) {
            refreshLayout.setEnableRefresh(true);
            mLoginView.setVisibility(View.GONE);
        } else { // 未登录
            refreshLayout.setEnableRefresh(false);
            mLoginView.setVisibility(View.VISIBLE);
        }
        // Load-more is off in both login states.
        refreshLayout.setEnableLoadmore(false);

        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        mAdapter = (FollowBookListAdapter) getRecyclerAdapter();
        // Child clicks are matched by view id. The row body opens the reader with the book flagged
        // as collected. The delete button passes the adapter and position so the presenter can
        // remove the row. Other ids do nothing.
        mAdapter.setOnItemChildClickListener((adpter, view, position) -> {
            FollowBookBean data = mAdapter.getItem(position);
            switch (view.getId()) {
                case R.id.rl_content:
                    // 跳转阅读页面
                    Intent intent = new Intent(getActivity(), ReadBookActivity.class);
                    intent.putExtra(ReadBookActivity.EXTRA_FOLLOW_BOOK, data);
                    intent.putExtra(ReadBookActivity.EXTRA_IS_COLLECTED, true);
                    ActivityNavigator.navigateTo(intent);
                    break;
                case R.id.btn_delete:
                    // 删除对应书籍
                    getPresenter().deleteBook(mAdapter, data, position);
                    break;
            }
        });

        // 订阅更新完成信号，更新书架
        io.reactivex.disposables.Disposable disposable = RxBus.getInstance().toObservable(4)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    loadData(false);
                });

        // 订阅登录成功的信号
        io.reactivex.disposables.Disposable disposable1 = RxBus.getInstance().toObservable(1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    // The null check skips the view changes once the bound views are cleared. The
                    // local store is still wiped and a reload started, so the new user's list
                    // replaces whatever was cached.
                    if (mLoginView != null) {
                        getRefreshLayout().setEnableRefresh(true);
                        mLoginView.setVisibility(View.GONE);
                    }
                    BookRepository.getInstance().deleteFollowBooks();
                    showLoading(false);
                    loadData(false);
                });

        // 订阅登出信号
        io.reactivex.disposables.Disposable disposable2 = RxBus.getInstance().toObservable(9).subscribe(event -> {
            loginOut();
        });

        // The three subscriptions go to the base class through addDisposable rather than into
        // fields of this class.
        addDisposable(disposable);
        addDisposable(disposable1);
        addDisposable(disposable2);
    }

    /**
     * Reverses the logged-in setup: it shows the prompt, disables refresh, wipes the store and
     * empties the adapter's own list. Because that list object is mutated directly,
     * notifyDataSetChanged is needed to redraw.
     */
    private void loginOut() {
        if (mLoginView != null) {
            getRefreshLayout().setEnableRefresh(false);
            mLoginView.setVisibility(View.VISIBLE);
        }
        BookRepository.getInstance().deleteFollowBooks();
        mAdapter.getData().clear();
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void bindData(List<FollowBookBean> followBookBeanList) {
        mFollowBookBeanList = followBookBeanList;
        // instanceof is false for null. A null list is therefore stored, but the adapter, refresh
        // indicator and scroll position are left as they were.
        if (followBookBeanList instanceof List) {
            mAdapter.replaceData(followBookBeanList);
            finishRefresh();
            recyclerView.scrollToPosition(0);
        }
    }

    @Override
    public void loadData(boolean pullToRefresh) {
        // pullToRefresh is ignored. When logged out, nothing is requested.
        if (LoginManager.sharedInstance().isLogin())
            getPresenter().getFollowBooks();
    }


    @Override
    protected void setRefreshing(boolean active) {
        // Every state change triggers a load, including active == false, which still calls
        // loadData(false).
        super.setRefreshing(active);
        loadData(active);
    }

    @OnClick(R.id.tv_login)
    public void onViewClicked() {
        ActivityNavigator.navigateTo(LoginActivity.class);
    }

    @Override
    public void showError(Throwable e, boolean pullToRefresh) {
        super.showError(e, pullToRefresh);
        // An empty adapter gets the empty-shelf image with the extra link hidden. When rows are
        // already shown, the default image is used and the link is visible. Both cases show the
        // throwable's message.
        if (mAdapter.getData().size() == 0) {
            mErrorIv.setImageResource(R.mipmap.img_empty_bookshelf);
            mErrorMessageTv.setText(e.getMessage());
            mErrorMoreTv.setVisibility(View.INVISIBLE);
        } else {
            mErrorIv.setImageResource(R.mipmap.img_empty_default);
            mErrorMessageTv.setText(e.getMessage());
            mErrorMoreTv.setVisibility(View.VISIBLE);
        }
    }

}
