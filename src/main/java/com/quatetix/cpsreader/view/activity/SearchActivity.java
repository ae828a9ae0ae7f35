/*
 * Search screen. Typing or submitting a keyword asks SearchPresenter for results, which return
 * through bindSearchResultData into a result list that hides the suggestion panel. The panel shows
 * past keywords from LocalRepository in a tag cloud whose adapter shares mSearchWordBeanList.
 * Submitting from the keyboard also saves the keyword, while typing and tapping a history tag only
 * search. Emptying the field shows the panel again and reloads the history.
 */
package com.quatetix.cpsreader.view.activity;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.quatetix.cpsreader.R;
import com.quatetix.cpsreader.model.bean.BookBean;
import com.quatetix.cpsreader.model.bean.SearchWordBean;
import com.quatetix.cpsreader.model.local.DaoDbHelper;
import com.quatetix.cpsreader.model.local.LocalRepository;
import com.quatetix.cpsreader.navigation.ActivityNavigator;
import com.quatetix.cpsreader.presenter.SearchPresenter;
import com.quatetix.cpsreader.view.adapter.LookBookHAdapter;
import com.quatetix.cpsreader.view.adapter.SearchTagCloudAdapter;
import com.quatetix.cpsreader.view.base.BaseMvpActivity;
import com.quatetix.cpsreader.view.contract.SearchView;
import com.quatetix.cpsreader.widget.ClearEditText;
import com.quatetix.cpsreader.widget.TagCloudLayout;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseMvpActivity<SearchView, SearchPresenter>
        implements SearchView {
    @BindView(R.id.et_search)
    ClearEditText mSearchEt;
    @BindView(R.id.his_container)
    TagCloudLayout mHistroyTagCloud;

    @BindView(R.id.ll_search_suggestion)
    View mSuggestionView;
    @BindView(R.id.recycler_search)
    RecyclerView mSearchRecyclerView;

    /**
     * Shared with mHistroyAdapter, so it is always cleared and refilled in place rather than
     * replaced.
     */
    private List<SearchWordBean> mSearchWordBeanList = new ArrayList<>();

    private SearchTagCloudAdapter mHistroyAdapter;
    private LookBookHAdapter mResultAdapter;

    @NonNull
    @Override
    public SearchPresenter createPresenter() {
        return new SearchPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    protected void initView() {
        // Stored keywords are copied in only when the repository returns a non-empty list;
        // otherwise the cloud starts empty.
        List<SearchWordBean> list = LocalRepository.getInstance().getKeywordRecord();
        if (list != null && !list.isEmpty()){
            mSearchWordBeanList.addAll(list);
        }

        mHistroyAdapter = new SearchTagCloudAdapter(this, mSearchWordBeanList);
        mHistroyTagCloud.setAdapter(mHistroyAdapter);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initEvent() {
        mSearchRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mSearchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit that leaves text triggers a search with the trimmed text; for
                // example, "  abc " searches "abc". An empty field brings back the history panel
                // instead.
                if (s.length() > 0) {
                    String keyword = String.valueOf(s).trim();
                    getPresenter().getSearchResult(keyword);
                } else if(s.length() <= 0){
                    mSuggestionView.setVisibility(View.VISIBLE);
                    refreshHistroyData();
                }
            }
        });
        mSearchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                String text = "";
                // Both the keyboard search action and an Enter key event read the field. Any other
                // action leaves the text empty, which shows the panel instead.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    text = v.getText().toString();
                } else if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    text = v.getText().toString();
                }

                // The text here is not trimmed, unlike on the typing path. It is searched first
                // and then saved to the keyword history asynchronously.
                if (!"".equals(text) && text != null) {
                    getPresenter().getSearchResult(text);
                    SearchWordBean searchWordBean = new SearchWordBean(null, text);
                    searchWordBean.setSearch_word(text);
                    LocalRepository.getInstance().saveSearchKeywordWithAsync(searchWordBean);
                }
                else {
                    mSuggestionView.setVisibility(View.VISIBLE);
                }

                // Returns true in every case, so the editor action is always consumed.
                return true;
            }
        });

        mHistroyTagCloud.setItemClickListener(position -> {
            SearchWordBean searchWordBean = mHistroyAdapter.getItem(position);
            // Tapping a tag searches with the trimmed word but does not save it to the history
            // again.
            getPresenter().getSearchResult(searchWordBean.getSearch_word().trim());
        });
    }

    @Override
    public void bindSearchResultData(List<BookBean> books) {
        mSuggestionView.setVisibility(View.GONE);
        // The result adapter is created on the first result and reused afterwards through
        // replaceData.
        if (mResultAdapter == null) {
            mResultAdapter = new LookBookHAdapter(books);
            mSearchRecyclerView.setAdapter(mResultAdapter);
        } else {
            mResultAdapter.replaceData(books);
        }
    }

    @Override
    protected String getPageName() {
        return "搜索";
    }

    @OnClick({R.id.tv_cancel, R.id.btn_clear_his})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                ActivityNavigator.finish();
                break;
            case R.id.btn_clear_his:
                // Deletes every stored keyword directly through the DAO, then reloads the now
                // empty list into the cloud.
                DaoDbHelper.getInstance().getSession().getSearchWordBeanDao().deleteAll();
                refreshHistroyData();
                break;

        }
    }

    private void refreshHistroyData(){
        // The shared list and the cloud's tag views are both emptied before the stored keywords
        // are reread and the adapter is notified.
        mSearchWordBeanList.clear();
        mHistroyTagCloud.removeAllViews();

        List<SearchWordBean> list = LocalRepository.getInstance().getKeywordRecord();
        if (list != null && !list.isEmpty()){
            mSearchWordBeanList.addAll(list);
        }

        mHistroyAdapter.notifyDataSetChanged();
    }
}
