/*
 * Shows a book's chapter list, highlights and scrolls to the chapter last read, and opens the
 * reader at a tapped chapter. initViews reads the book id, and loadData uses it to ask the
 * presenter for the catalogue, which comes back through bindData. mChapterPos is shared between
 * onResume, which reads it from the saved reading record, and bindData, which applies it once
 * chapters exist, so the highlight is set whichever happens first. The sort toggle flips the
 * display order through the layout manager and leaves the data untouched.
 */
package com.quatetix.cpsreader.view.activity;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.quatetix.cpsreader.R;
import com.quatetix.cpsreader.model.bean.BookCategroyBean;
import com.quatetix.cpsreader.model.bean.BookRecordBean;
import com.quatetix.cpsreader.model.bean.ChapterListBean;
import com.quatetix.cpsreader.model.bean.FollowBookBean;
import com.quatetix.cpsreader.model.local.BookRepository;
import com.quatetix.cpsreader.navigation.ActivityNavigator;
import com.quatetix.cpsreader.presenter.BookCategoryPresenter;
import com.quatetix.cpsreader.view.adapter.BookCategoryAdapter;
import com.quatetix.cpsreader.view.base.BaseRefreshLceViewStateActivity;
import com.quatetix.cpsreader.view.component.navigationbar.impl.DefaultNavigationBar;
import com.quatetix.mvp.lce.MvpLceView;
import com.quatetix.mvp.viewstate.lce.LceViewState;
import com.quatetix.mvp.viewstate.lce.data.RetainingLceViewState;

import java.util.ArrayList;
import java.util.List;

/**
 * 书籍目录
 */
public class BookCategoryActivity extends BaseRefreshLceViewStateActivity<BookCategroyBean, MvpLceView<BookCategroyBean>, BookCategoryPresenter>
        implements MvpLceView<BookCategroyBean> {

    @BindView(R.id.tv_total_chapter_count)
    TextView mTotalChapterCountTv;
    @BindView(R.id.tv_switch_sort)
    TextView mSwitchSortTv;

    private BookCategoryAdapter mAdapter;
    /**
     * Last value passed to bindData, null included; getData returns it.
     */
    private BookCategroyBean mBookCategroyBean;
    //书籍id
    private String mBookId;
    /**
     * Chapter index from the reading record; stays 0 until onResume reads the record.
     */
    private int mChapterPos = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_category;
    }

    @Override
    protected String getPageName() {
        return "目录";
    }

    @Override
    protected void initViews() {
        // A missing "book" extra leaves this null, and loadData and onResume then pass null on.
        mBookId = getIntent().getStringExtra("book");
    }

    @Override
    protected void initData() {
        new DefaultNavigationBar.Builder(this, findViewById(R.id.root_view))
                .setLeftIcon(R.mipmap.ic_back_white)
                .setLeftIconOnClickListener(view -> ActivityNavigator.finish())
                .setTitle("目录")
                .show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        BookRecordBean bookRecordBean = BookRepository.getInstance().getBookRecord(mBookId);
        if (bookRecordBean == null) {
            // Without a saved record, a fresh bean supplies the default chapter position.
            bookRecordBean = new BookRecordBean();
        }
        mChapterPos = bookRecordBean.getChapterPos();
        // Applied here only if chapters are already loaded; otherwise bindData applies mChapterPos
        // when they arrive.
        if (mAdapter.getItemCount() > 0) {
            mAdapter.setSelectedPos(mChapterPos);
            recyclerView.scrollToPosition(mChapterPos);
        }
    }

    @Override
    public void initContentView() {
        super.initContentView();
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadmore(false);
        mAdapter = (BookCategoryAdapter) getRecyclerAdapter();
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            ChapterListBean bean = (ChapterListBean) mAdapter.getItem(position);
            // Highlights the tapped row right away; the next onResume resets the highlight from
            // the reading record.
            mAdapter.setSelectedPos(position);
            Intent intent = new Intent(this, ReadBookActivity.class);
            FollowBookBean book = BookRepository.getInstance().getFollowBook(mBookId);
            // A book that is not followed gets a new bean carrying only its id, and
            // EXTRA_IS_COLLECTED is left out; a followed book sends its stored bean and marks it
            // collected.
            if (book == null) {
                book = new FollowBookBean();
                book.setBook_id(mBookId);
            }else{
                intent.putExtra(ReadBookActivity.EXTRA_IS_COLLECTED, true);
            }
            intent.putExtra(ReadBookActivity.EXTRA_CHAPTER, bean.getChapter_id());
            intent.putExtra(ReadBookActivity.EXTRA_FOLLOW_BOOK, book);
            ActivityNavigator.navigateTo(intent);
        });
    }

    @NonNull
    @Override
    public LceViewState<BookCategroyBean, MvpLceView<BookCategroyBean>> createViewState() {
        return new RetainingLceViewState<>();
    }

    @Override
    public BookCategroyBean getData() {
        return mBookCategroyBean;
    }

    @Override
    public void bindData(BookCategroyBean data) {
        // Stored before the null check, so a null result also clears what getData returns.
        mBookCategroyBean = data;
        if (data == null) {
            return;
        }
        // For example, a count of 120 shows 共120章.
        mTotalChapterCountTv.setText("共" + data.getChapters_count() + "章");
        // instanceof is also false for null, so a missing chapter list leaves the adapter as it
        // was.
        if (data.getChapters() instanceof List) {
            mAdapter.replaceData(data.getChapters());
            if (mAdapter.getItemCount() > 0) {
                mAdapter.setSelectedPos(mChapterPos);
                recyclerView.scrollToPosition(mChapterPos);
            }
        }
    }

    @NonNull
    @Override
    public BookCategoryPresenter createPresenter() {
        return new BookCategoryPresenter();
    }

    @Override
    public void loadData(boolean pullToRefresh) {
        // pullToRefresh is ignored, and each load requests the whole catalogue for mBookId.
        getPresenter().getBookCategories(mBookId);
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(this);
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        return new BookCategoryAdapter(new ArrayList<>());
    }

    @OnClick(R.id.tv_switch_sort)
    public void onViewClicked(View view) {
        // The view's selected flag holds the sort state: selected means descending.
        view.setSelected(!view.isSelected());
        mSwitchSortTv.setText(getString(view.isSelected() ? R.string.string_sort_desc : R.string.string_sort_asc));
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (view.isSelected()) {
            // Reversing the layout flips only the display order, so adapter positions used by
            // setSelectedPos and item clicks keep pointing at the same chapters.
            layoutManager.setStackFromEnd(true);
            layoutManager.setReverseLayout(true);
        } else {
            layoutManager.setStackFromEnd(false);
            layoutManager.setReverseLayout(false);
        }
    }
}
