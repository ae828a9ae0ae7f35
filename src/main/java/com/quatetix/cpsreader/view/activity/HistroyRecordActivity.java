/*
 * Shows one of three record lists, chosen by the "title" intent extra, with two tabs that switch
 * the day window sent to the presenter. initViews reads the title and builds the tab entries.
 * initContentView then keeps the adapter, turns off refresh and load-more, and makes tab selection
 * reload. createAdapter and loadData branch on the same three title strings, so the row layout and
 * the presenter request for a title must stay matched. Results come back as a JsonElement in
 * bindData, which replaces the rows and shows either the list or an empty-state error.
 */
package com.quatetix.cpsreader.view.activity;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.quatetix.cpsreader.R;
import com.quatetix.cpsreader.model.bean.TabEntity;
import com.quatetix.cpsreader.navigation.ActivityNavigator;
import com.quatetix.cpsreader.presenter.HistroyRecordPresenter;
import com.quatetix.cpsreader.utils.ToastUtils;
import com.quatetix.cpsreader.view.base.BaseRefreshLceViewStateActivity;
import com.quatetix.cpsreader.view.component.navigationbar.impl.DefaultNavigationBar;
import com.quatetix.mvp.lce.MvpLceView;
import com.quatetix.mvp.viewstate.lce.LceViewState;
import com.quatetix.mvp.viewstate.lce.data.RetainingLceViewState;

import java.util.ArrayList;

/**
 * <pre>
 *     desc   : 记录详情页
 * </pre>
 */
public class HistroyRecordActivity
        extends BaseRefreshLceViewStateActivity<JsonElement, MvpLceView<JsonElement>, HistroyRecordPresenter>
        implements MvpLceView<JsonElement> {
    /**
     * Last value passed to bindData, kept even when it is null; getData hands it back to the view
     * state.
     */
    private JsonElement mData;
    /**
     * adapter
     */
    private BaseQuickAdapter mAdapter;
    @BindView(R.id.tab_layout)
    CommonTabLayout mTabLayout;
    /**
     * Set from the "title" extra. createAdapter, loadData and the empty message all depend on it
     * being one of the three exact title strings.
     */
    private String mTitle;
    private String[] mTitles = {"本月", "前3月"};
    /**
     * Day window passed to every presenter request as a string: "30" for the first tab, "90" for
     * the second.
     */
    private String mFilter = "30"; // tab 中的筛选条件；默认 30；90
    /**
     * One entry per mTitles element, built in initViews with zero icon ids and handed to the tab
     * layout in initContentView.
     */
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    @BindView(R.id.iv_error)
    ImageView mErrorIv;
    @BindView(R.id.tv_error_message)
    TextView mErrorMessageTv;
    @BindView(R.id.tv_error_more)
    TextView mErrorMoreTv;

    @NonNull
    @Override
    public HistroyRecordPresenter createPresenter() {
        return new HistroyRecordPresenter();
    }

    @NonNull
    @Override
    public LceViewState<JsonElement, MvpLceView<JsonElement>> createViewState() {
        return new RetainingLceViewState<>();
    }

    @Override
    protected void initViews() {
        // The rest of the page keys off this string; any title other than the three handled ones
        // gets no adapter and no request.
        mTitle = getIntent().getStringExtra("title");

        for (int i = 0; i < mTitles.length; i++) {
            mTabEntities.add(new TabEntity(mTitles[i], 0, 0));
        }
    }

    @Override
    protected void initData() {
        // 初始化标题
        new DefaultNavigationBar.Builder(this, findViewById(R.id.root_view))
                .setLeftIcon(R.mipmap.ic_back_white).setLeftIconOnClickListener(v -> ActivityNavigator.finish())
                .setTitle(mTitle).show();
    }

    @Override
    public void initContentView() {
        super.initContentView();
        // Keeps the adapter from getRecyclerAdapter as a BaseQuickAdapter so that bindData and
        // showError can call replaceData and getData on it.
        mAdapter = (BaseQuickAdapter) getRecyclerAdapter();
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        // With pull-refresh and load-more both off, the only reloads after the first one come from
        // tab selection through loadData(false).
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadmore(false);
        mTabLayout.setTabData(mTabEntities);
        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Position 0 maps to "30" and any other position to "90"; for example, tapping the
                // second tab sets "90" and requests again. Tapping the current tab again reloads
                // nothing, because onTabReselect is empty.
                if (position == 0) {
                    mFilter = "30";
                } else {
                    mFilter = "90";
                }
                loadData(false);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(this);
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        // Each branch fixes a row layout and the JSON keys it reads. Charge rows expect pay_img,
        // amount, pay_name and charge_at, and a missing key fails while binding that row.
        if (mTitle.equals("充值记录")) {
            return new BaseQuickAdapter(R.layout.item_record_charge) {
                @Override
                protected void convert(BaseViewHolder helper, Object o) {
                    JsonElement item = (JsonElement) o;
                    Glide.with(mContext).load(item.getAsJsonObject().get("pay_img").getAsString()).into((ImageView) helper.getView(R.id.iv_charge_type));
                    // amount is concatenated as the JsonElement itself, so its JSON text is shown;
                    // a numeric 6 renders as ¥6.
                    helper.setText(R.id.tv_amount, "¥" + item.getAsJsonObject().get("amount"));
                    helper.setText(R.id.tv_name, item.getAsJsonObject().get("pay_name").getAsString());
                    helper.setText(R.id.tv_time, item.getAsJsonObject().get("charge_at").getAsString());
                }

                // every row is bound straight through convert
                @Override
                public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                    convert((BaseViewHolder) holder, getItem(position));
                }
            };
        } else if (mTitle.equals("订阅记录")) {
            return new BaseQuickAdapter(R.layout.item_record_subscribe) {
                @Override
                protected void convert(BaseViewHolder helper, Object o) {
                    JsonElement item = (JsonElement) o;
                    helper.setText(R.id.tv_payname, item.getAsJsonObject().get("book_name").getAsString());
                    helper.setText(R.id.tv_paytime, item.getAsJsonObject().get("buy_at").getAsString());
                    helper.setText(R.id.tv_chapter, item.getAsJsonObject().get("chapter_name").getAsString());
                    helper.setText(R.id.tv_paymoney, item.getAsJsonObject().get("amount").getAsString() + "书币");
                    // Tapping a subscribe row opens BookCoverActivity with the row's book_id under
                    // the "book" extra.
                    helper.itemView.setOnClickListener(v -> {
                        Intent intent = new Intent(HistroyRecordActivity.this, BookCoverActivity.class);
                        intent.putExtra("book",item.getAsJsonObject().get("book_id").getAsString());
                        ActivityNavigator.navigateTo(intent);
                    });
                }

                // every row is bound straight through convert
                @Override
                public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                    convert((BaseViewHolder) holder, getItem(position));
                }
            };
        } else if (mTitle.equals("打赏记录")) {
            // Reward rows reuse the subscribe layout but read reward_at for the time, leave the
            // chapter text unset and have no click handler.
            return new BaseQuickAdapter(R.layout.item_record_subscribe) {
                @Override
                protected void convert(BaseViewHolder helper, Object o) {
                    JsonElement item = (JsonElement) o;
                    helper.setText(R.id.tv_payname, item.getAsJsonObject().get("book_name").getAsString());
                    helper.setText(R.id.tv_paytime, item.getAsJsonObject().get("reward_at").getAsString());
                    helper.setText(R.id.tv_paymoney, item.getAsJsonObject().get("amount").getAsString() + "书币");
                }

                // every row is bound straight through convert
                @Override
                public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                    convert((BaseViewHolder) holder, getItem(position));
                }
            };
        }
        // Reached only when mTitle matches none of the three titles.
        return null;
    }

    @Override
    public JsonElement getData() {
        return mData;
    }

    @Override
    public void bindData(JsonElement data) {
        // Stored before the null check, so getData reflects a null result too.
        mData = data;
        if (data == null) {
            return;
        }

        // Gson's getAsJsonArray throws when data is not a JSON array, so the presenter must
        // deliver an array.
        JsonArray jsonArray = data.getAsJsonArray();
        if (null == jsonArray) {
            return;
        }
        // 保证 data 是 JSONArray 保证数据的一致性
        if (jsonArray instanceof JsonArray) {
            ArrayList records =
                    new ArrayList();
            // The elements are copied into a raw list for replaceData. An empty array clears the
            // rows and routes to showError with a message that ends in the page title; otherwise
            // the content is shown.
            for (Object obj : jsonArray) {
                records.add(obj);
            }
            mAdapter.replaceData(records);
            if (records.size() == 0) {
                showError(new RuntimeException("暂时您还没有" + mTitle), false);
            } else {
                showContent();
            }
        } else {
            ToastUtils.showToast("没有记录");
        }
    }

    @Override
    public void loadData(boolean pullToRefresh) {
        // Uses the same title strings as createAdapter to choose the presenter method that
        // receives mFilter; pullToRefresh is not used.
        if (mTitle.equals("充值记录")) {
            getPresenter().getChargeRecord(mFilter);
        } else if (mTitle.equals("订阅记录")) {
            getPresenter().getSubscribeRecord(mFilter);
        } else if (mTitle.equals("打赏记录")) {
            getPresenter().getRewardRecord(mFilter);
        }
    }

    @Override
    public void showError(Throwable e, boolean pullToRefresh) {
        super.showError(e, pullToRefresh);
        // An empty list gets the empty-history image with the extra text hidden; otherwise the
        // default image is used with it visible. Both show the throwable's message. bindData
        // replaces the rows before calling here, so an empty result always takes the first branch.
        if (mAdapter.getData().size() == 0) {
            mErrorIv.setImageResource(R.mipmap.img_empty_histroy);
            mErrorMessageTv.setText(e.getMessage());
            mErrorMoreTv.setVisibility(View.INVISIBLE);
        } else {
            mErrorIv.setImageResource(R.mipmap.img_empty_default);
            mErrorMessageTv.setText(e.getMessage());
            mErrorMoreTv.setVisibility(View.VISIBLE);
        }
    }


    @Override
    protected int getLayoutId() {
        // This layout must contain tab_layout and the three error views, because the view binding
        // requires all four ids.
        return R.layout.layout_header_refresh_lce;
    }

    @Override
    protected String getPageName() {
        return "记录";
    }
}
