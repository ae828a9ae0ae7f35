/*
 * Renders one channel's home page. The channel key comes from the fragment arguments,
 * ChannelPresenter fetches a ChannelCollectionBean for it, and bindData turns that bean into a
 * stack of vlayout sub-adapters inside one DelegateAdapter. Requests go out through setRefreshing,
 * which onFirstShow also calls directly, and each result rebuilds every section from scratch. The
 * nested banner and navigation adapters each show a single row. Their holders bind views with
 * ButterKnife and open other screens through ActivityNavigator.
 */
package com.quatetix.cpsreader.view.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.bumptech.glide.Glide;
import com.quatetix.cpsreader.R;
import com.quatetix.cpsreader.model.bean.BannerBean;
import com.quatetix.cpsreader.model.bean.ChannelCollectionBean;
import com.quatetix.cpsreader.navigation.ActivityNavigator;
import com.quatetix.cpsreader.presenter.ChannelPresenter;
import com.quatetix.cpsreader.view.activity.BookLibraryActivity;
import com.quatetix.cpsreader.view.activity.BookRankingActivity;
import com.quatetix.cpsreader.view.activity.SchemeActivity;
import com.quatetix.cpsreader.view.activity.SearchActivity;
import com.quatetix.cpsreader.view.adapter.ChannelBookGridAdapter;
import com.quatetix.cpsreader.view.adapter.ChannelBookHorizontalAdapter;
import com.quatetix.cpsreader.view.adapter.ChannelCommonHeaderAdapter;
import com.quatetix.cpsreader.view.adapter.ChannelDialyRecommendAdapter;
import com.quatetix.cpsreader.view.adapter.ChannelLiveAdapter;
import com.quatetix.cpsreader.view.base.BaseRefreshLceViewStateFragment;
import com.quatetix.mvp.lce.MvpLceView;
import com.quatetix.mvp.viewstate.lce.LceViewState;
import com.quatetix.mvp.viewstate.lce.data.RetainingLceViewState;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoader;

import java.util.LinkedList;
import java.util.List;

/**
 * 某个频道的view
 */
public class ChannelFragment extends BaseRefreshLceViewStateFragment<ChannelCollectionBean, MvpLceView<ChannelCollectionBean>, ChannelPresenter> implements MvpLceView<ChannelCollectionBean> {
    /**
     * Channel key read from the arguments in initData and passed to every presenter request.
     */
    private String mChannel;
    private ChannelCollectionBean mChannelCollectionBean;

    private DelegateAdapter mAdapter;
    /**
     * Sections in display order. The list is cleared and refilled on each bind, then given to
     * mAdapter as a whole.
     */
    private List<DelegateAdapter.Adapter> mAdapters = new LinkedList<>();

    /**
     * Stores the channel under the "channel" key that initData reads back. A fragment created any
     * other way has null arguments, and initData then throws NullPointerException.
     */
    public static final ChannelFragment newInstance(String channel) {
        ChannelFragment fragment = new ChannelFragment();
        Bundle bundle = new Bundle();
        bundle.putString("channel", channel);
        fragment.setArguments(bundle);
        return fragment;
    }

    @NonNull
    @Override
    public ChannelPresenter createPresenter() {
        return new ChannelPresenter();
    }

    @NonNull
    @Override
    public LceViewState<ChannelCollectionBean, MvpLceView<ChannelCollectionBean>> createViewState() {
        return new RetainingLceViewState<>();
    }

    @Override
    protected void initData() {
        mChannel = getArguments().getString("channel");
    }

    @Override
    protected void initViews(View rootView) {
        super.initViews(rootView);
        // The recycler gets its VirtualLayoutManager and DelegateAdapter here, which is why
        // createLayoutManager and createAdapter below return null.
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(getActivity());
        mAdapter = new DelegateAdapter(layoutManager, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(mAdapter);

        // A fresh pool for this recycler, keeping up to 20 spare holders of view type 0.
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        recyclerView.setRecycledViewPool(viewPool);
        viewPool.setMaxRecycledViews(0, 20);

        // autoRefresh starts the refresh animation as soon as the views exist. Load-more is off
        // because each request yields one complete bean.
        refreshLayout.autoRefresh();
        refreshLayout.setEnableLoadmore(false);
    }

    @Override
    public ChannelCollectionBean getData() {
        return mChannelCollectionBean;
    }

    @Override
    public void bindData(ChannelCollectionBean data) {
        mChannelCollectionBean = data;
        fillWithData(data);
    }

    /**
     * Any state change re-requests the current channel, so a call with active == false also
     * fetches.
     */
    @Override
    protected void setRefreshing(boolean active) {
        super.setRefreshing(active);
        getPresenter().getChannelIndexList(mChannel);
    }

    /**
     * On first display, the loading state is shown and data is requested directly rather than
     * waiting for a pull.
     */
    @Override
    protected void onFirstShow() {
        super.onFirstShow();
        showLoading(false);
        setRefreshing(false);
    }



    @Override
    protected int getLayoutId() {
        return R.layout.fragment_channel;
    }

    /**
     * Null is paired with initViews installing the real manager and adapter itself.
     */
    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return null;
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        return null;
    }

    /**
     * Left empty because this screen requests data through setRefreshing instead.
     */
    @Override
    public void loadData(boolean pullToRefresh) {
    }

    /**
     * Builds fourteen adapters from the bean: a banner row, the navigation row, then six
     * header/content pairs in fixed order. The pairs are daily picks, editor grid, live list, hot
     * grid, hot-sell horizontal list and finished-book grid. setAdapters replaces the previous
     * set, so repeated binds do not stack sections.
     */
    private void fillWithData(ChannelCollectionBean data) {
        mChannelCollectionBean = data;
        // The pull indicator is finished before the sections are swapped in.
        finishRefresh();
        mAdapters.clear();
        mAdapters.add(new BannerAdapter(getActivity(), data.getBanners()));
        mAdapters.add(new NaigationAdapter(getActivity()));
        mAdapters.add(new ChannelCommonHeaderAdapter(getActivity(), getString(R.string.string_book_daily_recmommend_label), false));
        mAdapters.add(new ChannelDialyRecommendAdapter(getActivity(), data.getDaily_recommends()));
        mAdapters.add(new ChannelCommonHeaderAdapter(getActivity(), getString(R.string.string_book_recmommend_label), false));
        mAdapters.add(new ChannelBookGridAdapter(getActivity(), data.getEdit_recommends()));
        mAdapters.add(new ChannelCommonHeaderAdapter(getActivity(), getString(R.string.string_book_live_label), false));
        mAdapters.add(new ChannelLiveAdapter(getActivity(), data.getLives()));
        mAdapters.add(new ChannelCommonHeaderAdapter(getActivity(), getString(R.string.string_book_hot_label), false));
        mAdapters.add(new ChannelBookGridAdapter(getActivity(), data.getHot_recommends()));
        // Only the last two headers pass true; the first four pass false.
        mAdapters.add(new ChannelCommonHeaderAdapter(getActivity(), getString(R.string.string_book_hotsell_label), true));
        mAdapters.add(new ChannelBookHorizontalAdapter(getActivity(), data.getHot_ranks()));
        mAdapters.add(new ChannelCommonHeaderAdapter(getActivity(), getString(R.string.string_book_fullbook_label), true));
        mAdapters.add(new ChannelBookGridAdapter(getActivity(), data.getFinish_books()));
        mAdapter.setAdapters(mAdapters);
        // Requests one more layout pass a second after the new sections are set.
        recyclerView.postDelayed(() -> recyclerView.requestLayout(), 1000);
    }

    /**
     * Reports exactly one item: the whole carousel lives in a single row.
     */
    static class BannerAdapter extends DelegateAdapter.Adapter<BannerViewHolder> {
        private Context mContext;
        private List<BannerBean> mBannerBeans;

        public BannerAdapter(Context context, List<BannerBean> bannerBeans) {
            mContext = context;
            mBannerBeans = bannerBeans;
        }

        @Override
        public LayoutHelper onCreateLayoutHelper() {
            LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper();
            // Width-to-height ratio of the row. For example, a 1080 px wide list gives a banner
            // about 372 px tall.
            linearLayoutHelper.setAspectRatio(2.9f);
            return linearLayoutHelper;
        }

        @Override
        public BannerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new BannerViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_channel_banner, parent, false));
        }

        @Override
        public void onBindViewHolder(BannerViewHolder holder, int position) {
            // Images, start and click listener are applied again on every bind, so re-binding a
            // holder restarts the carousel with this adapter's list.
            holder.mBannerView.setImages(mBannerBeans);
            holder.mBannerView.setIndicatorGravity(7);
            holder.mBannerView.start();
            holder.mBannerView.setOnBannerListener(position1 -> {

                // position1 indexes the list given to setImages. A null entry is ignored;
                // otherwise its action goes to SchemeActivity under "uri".
                BannerBean bannerBean = mBannerBeans.get(position1);
                if (bannerBean == null) return;
                Intent intent = new Intent(mContext, SchemeActivity.class);
                intent.putExtra("uri", bannerBean.getAction());
                ActivityNavigator.navigateTo(intent);
            });
        }

        @Override
        public int getItemCount() {
            return 1;
        }
    }

    /**
     * Holds the Banner bound by ButterKnife. The unbinder is kept so finalize can release the
     * binding.
     */
    static class BannerViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.banner)
        Banner mBannerView;
        private Unbinder mUnbinder;


        public BannerViewHolder(View itemView) {
            super(itemView);
            mUnbinder = ButterKnife.bind(this, itemView);
            // Each holder gets its own loader, and that loader expects BannerBean entries.
            mBannerView.setImageLoader(new GlideImageLoader());
            // Autoplay runs only while the row is on a window: left running, it keeps the banner
            // and its activity reachable after the fragment's view is gone.
            itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View view) {
                    mBannerView.startAutoPlay();
                }

                @Override
                public void onViewDetachedFromWindow(View view) {
                    mBannerView.stopAutoPlay();
                }
            });
        }


        /**
         * Stops autoplay and clears the binding when the holder is garbage collected.
         */
        @Override
        protected void finalize() throws Throwable {
            super.finalize();
            mBannerView.stopAutoPlay();
            mUnbinder.unbind();
        }
    }

    static class GlideImageLoader extends ImageLoader {

        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            // Each element passed to setImages arrives here as path. The list must hold BannerBean
            // objects, or this cast throws ClassCastException.
            BannerBean bannerBean = (BannerBean) path;
            Glide.with(context).load(bannerBean.getImg_url()).into(imageView);
        }

    }

    /**
     * Needs no data beyond a context. It only wires the tiles of the single navigation row.
     */
    static class NaigationAdapter extends DelegateAdapter.Adapter<NavigationViewHolder> {
        private List<BannerBean> mBannerBeans;
        private Context mContext;

        public NaigationAdapter(Context context) {
            mContext = context;
        }

        @Override
        public LayoutHelper onCreateLayoutHelper() {
            return new LinearLayoutHelper();
        }

        @Override
        public NavigationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new NavigationViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_channel_naivation, parent, false));
        }

        @Override
        public void onBindViewHolder(NavigationViewHolder holder, int position) {
            // Ranking and free both open BookRankingActivity, and all-classes and full-books both
            // open BookLibraryActivity. Each pair differs only in its title extra. Listeners are
            // reassigned on every bind.
            holder.mRankingView.setOnClickListener(v -> {
                Intent intent = new Intent(mContext, BookRankingActivity.class);
                intent.putExtra("title", "排行");
                ActivityNavigator.navigateTo(intent);
            });
            holder.mAllClassView.setOnClickListener(v -> {
                Intent intent = new Intent(mContext, BookLibraryActivity.class);
                intent.putExtra("title", "书库");
                ActivityNavigator.navigateTo(intent);
            });
            holder.mFreeView.setOnClickListener(v -> {
                Intent intent = new Intent(mContext, BookRankingActivity.class);
                intent.putExtra("title", "免费");
                ActivityNavigator.navigateTo(intent);
            });
            holder.mFullbooksView.setOnClickListener(v -> {
                Intent intent = new Intent(mContext, BookLibraryActivity.class);
                intent.putExtra("title", "全本");
                ActivityNavigator.navigateTo(intent);
            });
            holder.mSearchView.setOnClickListener(v -> {
                ActivityNavigator.navigateTo(SearchActivity.class);
            });
        }

        @Override
        public int getItemCount() {
            return 1;
        }
    }


    /**
     * Clickable areas are bound as plain Views because only click listeners are set on them.
     */
    static class NavigationViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.rl_ranking)
        View mRankingView;
        @BindView(R.id.rl_all_class)
        View mAllClassView;
        @BindView(R.id.rl_free)
        View mFreeView;
        @BindView(R.id.rl_fullbooks)
        View mFullbooksView;
        @BindView(R.id.ll_search)
        View mSearchView;

        private Unbinder mUnbinder;

        public NavigationViewHolder(View itemView) {
            super(itemView);
            mUnbinder = ButterKnife.bind(this, itemView);
        }


        /**
         * Clears the five bindings when the holder is garbage collected.
         */
        @Override
        protected void finalize() throws Throwable {
            super.finalize();
            mUnbinder.unbind();
        }
    }


}
