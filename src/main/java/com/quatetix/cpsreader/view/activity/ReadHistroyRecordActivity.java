/*
 * Shows the user's reading history as a list and reopens a chosen book in the reader. loadData
 * asks the presenter for the history, and the result arrives in bindData. bindData stores the list
 * for getData and hands it to the quick adapter. loadData also reruns whenever the bus emits
 * events of type 10. Tapping a row looks the book up in the local follow list, then starts
 * ReadBookActivity at the recorded chapter, marked as collected when the book is found there.
 */
package com.quatetix.cpsreader.view.activity;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quatetix.cpsreader.R;
import com.quatetix.cpsreader.model.bean.BookHistroyRecordBean;
import com.quatetix.cpsreader.model.bean.FollowBookBean;
import com.quatetix.cpsreader.model.local.BookRepository;
import com.quatetix.cpsreader.navigation.ActivityNavigator;
import com.quatetix.cpsreader.presenter.ReadHistroyRecordPresenter;
import com.quatetix.cpsreader.rx.RxBus;
import com.quatetix.cpsreader.view.base.BaseRefreshLceViewStateActivity;
import com.quatetix.cpsreader.view.component.navigationbar.impl.DefaultNavigationBar;
import com.quatetix.mvp.lce.MvpLceView;
import com.quatetix.mvp.viewstate.lce.LceViewState;
import com.quatetix.mvp.viewstate.lce.data.RetainingLceViewState;

import java.util.List;

/**
 * <p>阅读记录页面</p>
 */

public class ReadHistroyRecordActivity extends BaseRefreshLceViewStateActivity<List<BookHistroyRecordBean>,
        MvpLceView<List<BookHistroyRecordBean>>, ReadHistroyRecordPresenter> implements MvpLceView<List<BookHistroyRecordBean>> {

    /**
     * Bound from the shared refresh LCE layout; this class only changes the message text, in
     * showError.
     */
    @BindView(R.id.iv_error)
    ImageView mErrorIv;
    @BindView(R.id.tv_error_message)
    TextView mErrorMessageTv;
    @BindView(R.id.tv_error_more)
    TextView mErrorMoreTv;

    /**
     * Same object as the base class's recycler adapter. It is cast in initContentView so that the
     * item click listener can be set on it.
     */
    private BaseQuickAdapter mAdapter;

    /**
     * Last list passed to bindData and returned by getData; it may be null.
     */
    private List<BookHistroyRecordBean> mBookHistroyRecordBeans;

    @NonNull
    @Override
    public ReadHistroyRecordPresenter createPresenter() {
        return new ReadHistroyRecordPresenter();
    }

    @NonNull
    @Override
    public LceViewState<List<BookHistroyRecordBean>, MvpLceView<List<BookHistroyRecordBean>>> createViewState() {
        return new RetainingLceViewState<>();
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(this);
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        return new BaseQuickAdapter<BookHistroyRecordBean, BaseViewHolder>(R.layout.item_book_read_histroy) {
            @Override
            protected void convert(BaseViewHolder helper, BookHistroyRecordBean item) {
                // Glide loads the cover URL into the row's image view; mContext is the adapter's
                // context.
                Glide.with(mContext)
                        .load(item.getCover())
                        .into((ImageView) helper.getView(R.id.iv_bookcover));
                helper.setText(R.id.tv_bookname, item.getBook_name());
                helper.setText(R.id.tv_chapter, "上次阅读：" + item.getChapter_name());
                // An is_completed value of exactly 1 shows the completed label. Any other value,
                // including 0, shows the ongoing label.
                helper.setText(R.id.tv_status, item.getIs_completed() == 1 ? "完本" : "连载");
            }

            // binds every row straight through convert
            @Override
            public void onBindViewHolder(BaseViewHolder helper, int position) {
                convert(helper, getItem(position));
            }
        };
    }

    @Override
    protected void initViews() {
        // Every bus event of type 10 reloads the history. The subscription is registered through
        // addDisposable so it is tracked with the activity's other disposables.
        addDisposable(RxBus.getInstance().toObservable(10)
                .subscribe(rxEvent -> {
                    loadData(false);
                }));
    }

    @Override
    protected void initData() {
        // Builds the title bar on root_view, with a back icon that finishes the current activity
        // through the navigator.
        new DefaultNavigationBar
                .Builder(this, findViewById(R.id.root_view))
                .setLeftIcon(R.mipmap.ic_back_white)
                .setLeftIconOnClickListener(v -> {
                    ActivityNavigator.finish();
                })
                .setTitle(getString(R.string.string_read_histroy))
                .show();
    }

    @Override
    public void initContentView() {
        super.initContentView();
        // Both pull gestures are turned off, so the list is filled only through loadData calls.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadmore(false);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        mAdapter = (BaseQuickAdapter) getRecyclerAdapter();
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            BookHistroyRecordBean item = (BookHistroyRecordBean) adapter.getItem(position);
            Intent intent = new Intent(this, ReadBookActivity.class);

            // The local follow store is keyed by string ids, so the numeric id is concatenated to
            // a string; for example, id 42 becomes "42".
            FollowBookBean followBookBean = BookRepository.getInstance().getFollowBook("" + item.getBook_id());
            // If the book is not followed, a new bean carrying only the id is sent and the
            // collected flag is left out. If it is followed, the stored bean is sent and the flag
            // is set to true.
            if (followBookBean == null) {
                followBookBean = new FollowBookBean();
                followBookBean.setBook_id("" + item.getBook_id());
            } else {
                intent.putExtra(ReadBookActivity.EXTRA_IS_COLLECTED, true);
            }

            // The chapter id from the history record is sent as its own extra in both cases.
            intent.putExtra(ReadBookActivity.EXTRA_CHAPTER, item.getChapter_id());
            intent.putExtra(ReadBookActivity.EXTRA_FOLLOW_BOOK, followBookBean);

            ActivityNavigator.navigateTo(intent);
        });
    }

    @Override
    public List<BookHistroyRecordBean> getData() {
        return mBookHistroyRecordBeans;
    }

    @Override
    public void bindData(List<BookHistroyRecordBean> histroyRecordBeans) {
        // Stored before the null check so that getData also reflects a null result. When the
        // result is null, the adapter keeps its current rows.
        mBookHistroyRecordBeans = histroyRecordBeans;

        if (histroyRecordBeans == null)
            return;

        mAdapter.replaceData(histroyRecordBeans);
    }

    @Override
    public void loadData(boolean pullToRefresh) {
        // The pullToRefresh flag is ignored; every load asks the presenter for the full history.
        getPresenter().readHistroyBooks();
    }

    @Override
    public void showError(Throwable e, boolean pullToRefresh) {
        super.showError(e, pullToRefresh);
        // Overwrites the error text with the exception's message. If getMessage returns null, the
        // TextView shows empty text.
        mErrorMessageTv.setText(e.getMessage());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_refresh_lce;
    }

    @Override
    protected String getPageName() {
        return "阅读记录";
    }

}
