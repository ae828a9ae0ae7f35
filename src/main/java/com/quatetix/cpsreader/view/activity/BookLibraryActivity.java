/*
 * Shows a filterable, paged book list: a header of four single-select tag rows (channel, category,
 * status, word count) sits above a list that pages on load-more. initViews sets the default filter
 * codes and tag beans from the intent title and the configured channel. initContentView inflates
 * the header, attaches the tag adapters and wires the click listeners. loadData asks the presenter
 * for the channel's categories, and bindCategoryData rebuilds the category row. Filter taps call
 * filterBooks, while loadMore asks for the next page. All requests send the shared fields
 * mChannel, mCategory, mStatus, mWords and mPage together, and bindData uses mPage to decide
 * whether to replace or append.
 */
package com.quatetix.cpsreader.view.activity;

import android.support.annotation.NonNull;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quatetix.cpsreader.R;
import com.quatetix.cpsreader.model.bean.BookBean;
import com.quatetix.cpsreader.model.bean.BookLibraryTagBean;
import com.quatetix.cpsreader.model.manager.ConfigureManager;
import com.quatetix.cpsreader.navigation.ActivityNavigator;
import com.quatetix.cpsreader.presenter.BookLibraryPresenter;
import com.quatetix.cpsreader.view.adapter.BookLibraryTagCloudAdapter;
import com.quatetix.cpsreader.view.adapter.LookBookHAdapter;
import com.quatetix.cpsreader.view.base.BaseRefreshLceViewStateActivity;
import com.quatetix.cpsreader.view.component.navigationbar.impl.DefaultNavigationBar;
import com.quatetix.cpsreader.view.contract.BookLibraryView;
import com.quatetix.cpsreader.widget.TagCloudLayout;
import com.quatetix.mvp.viewstate.lce.LceViewState;
import com.quatetix.mvp.viewstate.lce.data.RetainingLceViewState;

import java.util.ArrayList;
import java.util.List;

public class BookLibraryActivity extends BaseRefreshLceViewStateActivity<List<BookBean>,BookLibraryView,BookLibraryPresenter> implements BookLibraryView {


    private TagCloudLayout mChannelTagCloud;
    private TagCloudLayout mCategoryTagCloud;
    private TagCloudLayout mStatusTagCloud;
    private TagCloudLayout mWordsTagCloud;
    private LinearLayout mStatusTagLl;

    /**
     * Each list backs one tag row; the selection lives in each bean's selected flag, and every
     * click listener clears all flags before setting one, so a row has at most one selected tag.
     */
    private List<BookLibraryTagBean> mChannelTagBeans = new ArrayList<>();
    private List<BookLibraryTagBean> mCategoryTagBeans = new ArrayList<>();
    private List<BookLibraryTagBean> mStatusTagBeans = new ArrayList<>();
    private List<BookLibraryTagBean> mWordsTagBeans = new ArrayList<>();

    /**
     * Holds the LookBookHAdapter built by createAdapter; it is assigned in initContentView, so
     * getData and bindData need that step to have run first.
     */
    private BaseQuickAdapter mAdapter;
    private BookLibraryTagCloudAdapter mChannelTagAdapter;
    private BookLibraryTagCloudAdapter mCategoryTagAdapter;
    private BookLibraryTagCloudAdapter mStatusTagAdapter;
    private BookLibraryTagCloudAdapter mWordsTagAdapter;


    /**
     * Set to 1 by loadData and filterBooks, then raised by loadMore before each request; bindData
     * compares it with 1 to choose between replacing and appending.
     */
    private int mPage;

    /**
     * Filter codes sent to the presenter: the channel is "m" or "f", and "all" means the category,
     * status or word-count filter is unset.
     */
    private String mChannel;
    private String mCategory;
    private String mStatus;

    private String mWords;
    private String mTitle;



    @NonNull
    @Override
    public BookLibraryPresenter createPresenter() {
        return new BookLibraryPresenter();
    }

    @NonNull
    @Override
    public LceViewState<List<BookBean>, BookLibraryView> createViewState() {
        return new RetainingLceViewState<>();
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(this);
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        return new LookBookHAdapter(new ArrayList<BookBean>());
    }

    @Override
    public List<BookBean> getData() {
        return mAdapter.getData();
    }

    @Override
    protected void initViews() {

        // May be null when the extra is absent; every check on it calls equals on a literal, so a
        // null title just takes the default branches.
        mTitle = getIntent().getStringExtra("title");

        //默认数据
        mChannel = ConfigureManager.getInstance().getSubsuite();
        mCategory = "all";
        mStatus = "all";
        mWords = "all";
        // With the "全本" title the status is fixed at "1", the same code the third status tag
        // sends, and filterView hides the status row.
        if ("全本".equals(mTitle)) {
            mStatus = "1";
        }

        // A tag starts selected only if its code matches the configured channel; a channel other
        // than "m" or "f" leaves both tags unselected.
        mChannelTagBeans.add(new BookLibraryTagBean("男生", mChannel.equals("m")));
        mChannelTagBeans.add(new BookLibraryTagBean("女生", mChannel.equals("f")));

        // Index 0 of the status and word rows starts selected to match the "all" defaults set
        // above.
        mStatusTagBeans.add(new BookLibraryTagBean("全部", true));
        mStatusTagBeans.add(new BookLibraryTagBean("连载", false));
        mStatusTagBeans.add(new BookLibraryTagBean("完本", false));

        mWordsTagBeans.add(new BookLibraryTagBean("全部", true));
        mWordsTagBeans.add(new BookLibraryTagBean("30万以下", false));
        mWordsTagBeans.add(new BookLibraryTagBean("30万-50万", false));
        mWordsTagBeans.add(new BookLibraryTagBean("50万-100万", false));
        mWordsTagBeans.add(new BookLibraryTagBean("100万以上", false));

    }

    @Override
    protected void initData() {
        // The bar's title comes from mTitle, which initViews set from the intent.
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

        // Pull-to-refresh is off; the only paging path is load-more, which calls loadMore.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadmore(true);

        //分割线
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        mAdapter = (LookBookHAdapter) getRecyclerAdapter();


        // filterView assigns the four TagCloudLayout fields, so it has to run before the adapters
        // and listeners below touch them.
        mAdapter.addHeaderView(filterView());


        // The null checks keep the existing adapter if this runs again; the category adapter is
        // not made here but in initCategories, once categories arrive.
        if (mChannelTagAdapter == null) {
            mChannelTagAdapter = new BookLibraryTagCloudAdapter(this, mChannelTagBeans);
            mChannelTagCloud.setAdapter(mChannelTagAdapter);
        }

        if (mStatusTagAdapter == null) {
            mStatusTagAdapter = new BookLibraryTagCloudAdapter(this, mStatusTagBeans);
            mStatusTagCloud.setAdapter(mStatusTagAdapter);
        }

        if (mWordsTagAdapter == null) {
            mWordsTagAdapter = new BookLibraryTagCloudAdapter(this, mWordsTagBeans);
            mWordsTagCloud.setAdapter(mWordsTagAdapter);
        }

        // A channel change goes through loadData rather than filterBooks, so the other filters are
        // reset and the category list is fetched again for the new channel.
        mChannelTagCloud.setItemClickListener(position -> {
            BookLibraryTagBean tagBean = mChannelTagAdapter.getItem(position);
            if (tagBean.isSelected()) {
                return;
            }

            for (BookLibraryTagBean tagBean1 : mChannelTagAdapter.getDatas()) {
                tagBean1.setSelected(false);
            }

            tagBean.setSelected(true);
            mChannelTagAdapter.notifyDataSetChanged();

            if ("男生".equals(tagBean.getName())) {
                mChannel = "m";
            } else {
                mChannel = "f";
            }

            loadData(false);


        });

        // A tapped category name is sent as the filter value itself, and "全部" becomes "all"; the
        // other filters are kept.
        mCategoryTagCloud.setItemClickListener(position -> {

            BookLibraryTagBean tagBean = mCategoryTagAdapter.getItem(position);
            if (tagBean.isSelected()) {
                return;
            }

            for (BookLibraryTagBean tagBean1 : mCategoryTagAdapter.getDatas()) {
                tagBean1.setSelected(false);
            }

            tagBean.setSelected(true);
            mCategoryTagAdapter.notifyDataSetChanged();

            if ("全部".equals(tagBean.getName())) {
                mCategory = "all";
            } else {
                mCategory = tagBean.getName();
            }


            filterBooks();


        });

        mStatusTagCloud.setItemClickListener(position -> {

            BookLibraryTagBean tagBean = mStatusTagAdapter.getItem(position);
            if (tagBean.isSelected()) {
                return;
            }

            for (BookLibraryTagBean tagBean1 : mStatusTagAdapter.getDatas()) {
                tagBean1.setSelected(false);
            }

            tagBean.setSelected(true);
            mStatusTagAdapter.notifyDataSetChanged();

            // The mapping is by position, so it must follow the order of the tags added in
            // initViews: 0 gives "all", 1 ("连载") gives "0", and 2 ("完本") gives "1".
            if (position == 0) {
                mStatus = "all";
            } else if (position == 1) {
                mStatus = "0";
            } else {
                mStatus = "1";
            }

            filterBooks();


        });

        mWordsTagCloud.setItemClickListener(position -> {


            BookLibraryTagBean tagBean = mWordsTagAdapter.getItem(position);
            if (tagBean.isSelected()) {
                return;
            }

            for (BookLibraryTagBean tagBean1 : mWordsTagAdapter.getDatas()) {
                tagBean1.setSelected(false);
            }

            tagBean.setSelected(true);
            mWordsTagAdapter.notifyDataSetChanged();

            // Also positional: tapping "50万-100万" at position 3 sends "100", and "100万以上" at
            // position 4 sends "1000".
            if (position == 0) {
                mWords = "all";
            } else if (position == 1) {
                mWords = "30";
            } else if (position == 2) {
                mWords = "50";
            } else if (position == 3) {
                mWords = "100";
            } else {
                mWords = "1000";
            }

            filterBooks();

        });

    }

    @Override
    public void bindCategoryData(List<String> categoryList) {
        // A null list is ignored, and the category row keeps whatever it showed before.
        if (categoryList == null) return;

        initCategories(categoryList);
    }

    @Override
    public void bindData(List<BookBean> bookBeans) {

        if (bookBeans == null) {
            return;
        }
        // Page 1 replaces the list, including the first page after a filter change; later pages
        // append and end the load-more state, and an empty one marks the end of the results.
        if (mPage == 1) {
            mAdapter.replaceData(bookBeans);
        } else if (!bookBeans.isEmpty()) {
            mAdapter.addData(bookBeans);
            finishLoadMore();
        } else {
            finishLoadMore(true);
        }
    }

    @Override
    public void loadData(boolean pullToRefresh) {
        // The category list and page 1 are requested here; filter changes and later pages by
        // filterBooks or loadMore.
        mPage = 1;
        // initCategories shows every row at its first tag again, so the filter starts from there too.
        mCategory = "all";
        mWords = "all";
        mStatus = "全本".equals(mTitle) ? "1" : "all";
        getPresenter().getAllCategory(mChannel, mStatus);
    }


    @Override
    protected String getPageName() {
        return "书库";
    }


    @Override
    protected int getLayoutId() {
        return R.layout.layout_refresh_lce;
    }

    @Override
    protected void loadMore() {
        // The first loadMore after page 1 requests page 2, with the filters currently selected in
        // the header.
        super.loadMore();
        mPage++;
        getPresenter().getLibraryBooks(mChannel, mCategory, mStatus, mWords, mPage);
    }

    /**
     * The bean list is cleared and refilled in place because the category adapter holds this same
     * list. Old tag views are removed before notifying. "全部" always comes first and starts
     * selected. The status and word rows are also reset to index 0, which needs their adapters
     * from initContentView.
     */
    private void initCategories(List<String> data) {
        mCategoryTagBeans.clear();
        mCategoryTagCloud.removeAllViews();

        BookLibraryTagBean allTagBean = new BookLibraryTagBean("全部", false);
        mCategoryTagBeans.add(allTagBean);
        for (String category : data) {
            BookLibraryTagBean bean = new BookLibraryTagBean(category, false);
            mCategoryTagBeans.add(bean);
        }

        if(mCategoryTagBeans.size() > 0){
            mCategoryTagBeans.get(0).setSelected(true);
        }

        // The adapter is made the first time categories arrive; later calls only notify it, since
        // it already holds mCategoryTagBeans.
        if (mCategoryTagAdapter == null) {
            mCategoryTagAdapter = new BookLibraryTagCloudAdapter(this, mCategoryTagBeans);
            mCategoryTagCloud.setAdapter(mCategoryTagAdapter);
        } else {
            mCategoryTagAdapter.notifyDataSetChanged();
        }

        for (BookLibraryTagBean tagBean1 : mStatusTagAdapter.getDatas()) {
            tagBean1.setSelected(false);
        }
        mStatusTagBeans.get(0).setSelected(true);
        mStatusTagAdapter.notifyDataSetChanged();

        for (BookLibraryTagBean tagBean1 : mWordsTagAdapter.getDatas()) {
            tagBean1.setSelected(false);
        }
        mWordsTagBeans.get(0).setSelected(true);
        mWordsTagAdapter.notifyDataSetChanged();
    }

    /**
     * Resetting the page to 1 makes bindData replace the list instead of appending filtered
     * results to the old ones.
     */
    private void filterBooks() {

        mPage = 1;
        getPresenter().getLibraryBooks(mChannel, mCategory, mStatus, mWords, mPage);
    }

    private View filterView() {

        // The parent is passed only for layout params and attach is false; the adapter adds the
        // view as its header.
        View view = LayoutInflater.from(this).inflate(R.layout.view_library_filter, (ViewGroup) recyclerView.getParent(), false);
        mStatusTagLl = view.findViewById(R.id.ll_tag_cloud_status);
        mChannelTagCloud = view.findViewById(R.id.tag_cloud_channel);
        mCategoryTagCloud = view.findViewById(R.id.tag_cloud_category);
        mStatusTagCloud = view.findViewById(R.id.tag_cloud_status);
        mWordsTagCloud = view.findViewById(R.id.tag_cloud_words);

        // In "全本" mode the status is fixed in initViews and loadData, so its row is hidden.
        if ("全本".equals(mTitle)) {
            mStatusTagLl.setVisibility(View.GONE);
        }

        return view;
    }

}
