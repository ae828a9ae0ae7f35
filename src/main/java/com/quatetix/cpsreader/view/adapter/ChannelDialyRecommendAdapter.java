/*
 * Lists daily recommendation entries inside a vlayout section and picks one of two row layouts by
 * how many images each entry carries. getItemViewType returns 1 for entries with more than one
 * image; onCreateViewHolder maps 1 to the vertical layout and every other type to the common
 * layout. onBindViewHolder loads the main cover, fills the title and count, and wires a tap to
 * SchemeActivity with the entry's action URI. It also loads the second and third images when they
 * exist. The adapter keeps the list passed to its constructor and reads from it on every call.
 */
package com.quatetix.cpsreader.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quatetix.cpsreader.R;
import com.quatetix.cpsreader.model.bean.DialyRecomendBean;
import com.quatetix.cpsreader.navigation.ActivityNavigator;
import com.quatetix.cpsreader.utils.ScreenUtils;
import com.quatetix.cpsreader.view.activity.SchemeActivity;

import java.util.List;

public class ChannelDialyRecommendAdapter extends DelegateAdapter.Adapter<ChannelDialyRecommendAdapter.ViewHolder> {

    private List<DialyRecomendBean> mRecommendBeans;
    private Context mContext;

    public ChannelDialyRecommendAdapter(Context context, List<DialyRecomendBean> recommendBeans) {
        super();
        mContext = context;
        mRecommendBeans = recommendBeans;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // A single-column linear section with a line-coloured background and 15dp margins on the
        // left and right only.
        LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper(1);
        linearLayoutHelper.setBgColor(ContextCompat.getColor(mContext,R.color.colorLine));
        linearLayoutHelper.setMargin(ScreenUtils.dpToPx(15), 0, ScreenUtils.dpToPx(15), 0);
        return linearLayoutHelper;
    }

    @Override
    public int getItemViewType(int position) {
        // getImages() is dereferenced here, so every bean must return a non-null list. Two or more
        // images gives type 1; anything else falls back to the base type.
        if (mRecommendBeans.get(position).getImages().size() > 1) {
            return 1;
        } else {
            return super.getItemViewType(position);
        }
    }

    @Override
    public ChannelDialyRecommendAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 1 rows are the only ones for which onBindViewHolder looks up iv_cover2 and
        // iv_cover3, so only the vertical layout needs those views.
        if (viewType == 1) {
            return new ChannelDialyRecommendAdapter.ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_channel_dialy_recommend_vertical, parent, false));
        } else {
            return new ChannelDialyRecommendAdapter.ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_channel_dialy_recommend_common, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        DialyRecomendBean dialyRecomendBean = mRecommendBeans.get(position);
        // A null entry returns early, and nothing on the row is changed.
        if (dialyRecomendBean == null) {
            return;
        }
        // The label's state depends on position alone. It is true only for positions 0, 3 and 6,
        // and false everywhere else.
        holder.setGone(R.id.tv_hot_label, position == 0 || position == 3 || position == 6);

        // The same placeholder options are reused for the main cover and the extra images below.
        RequestOptions options = new RequestOptions();
        options.placeholder(R.mipmap.img_default);

        Glide.with(mContext)
                .load(dialyRecomendBean.getImg_url())
                .apply(options)
                .into(holder.mCoverIv);
        holder.mContentTv.setText(dialyRecomendBean.getImg_title());
        holder.mRecommendTv.setText(dialyRecomendBean.getUser_count());
        // The lambda captures this position's bean, so each rebind replaces the listener with one
        // for the new entry.
        holder.itemView.setOnClickListener(view -> {
            Intent intent = new Intent(mContext, SchemeActivity.class);
            intent.putExtra("uri", dialyRecomendBean.getAction());
            ActivityNavigator.navigateTo(intent);
        });

        // Single-image rows get a cover width of a third of what remains after 60dp. At density 3
        // on a 1080px screen: (1080 - 180) / 3 = 300px.
        if (dialyRecomendBean.getImages().size() == 1) {
            ViewGroup.LayoutParams layoutParams = holder.mCoverIv.getLayoutParams();
            layoutParams.width = (ScreenUtils.getScreenWidth() - ScreenUtils.dpToPx(15 * 4)) / 3;
        }

        // Images at indexes 1 and 2 go into the extra cover views. The main cover comes from
        // getImg_url rather than from index 0.
        if (dialyRecomendBean.getImages().size() > 1) {
            Glide.with(mContext)
                    .load(dialyRecomendBean.getImages().get(1))
                    .apply(options)
                    .into((ImageView) holder.getView(R.id.iv_cover2));
        }
        if (dialyRecomendBean.getImages().size() > 2) {
            Glide.with(mContext)
                    .load(dialyRecomendBean.getImages().get(2))
                    .apply(options)
                    .into((ImageView) holder.getView(R.id.iv_cover3));
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so get is never reached.
        if (mRecommendBeans == null) return 0;
        else
            return mRecommendBeans.size();
    }

    static class ViewHolder extends BaseViewHolder {

        @BindView(R.id.iv_cover)
        ImageView mCoverIv;

        @BindView(R.id.tv_content)
        TextView mContentTv;

        @BindView(R.id.tv_recommend_count)
        TextView mRecommendTv;

        private Unbinder mUnbinder;

        public ViewHolder(View itemView) {
            super(itemView);
            // Binds the @BindView fields and keeps the Unbinder that finalize calls.
            mUnbinder = ButterKnife.bind(this, itemView);
        }

        @Override
        protected void finalize() throws Throwable {
            super.finalize();
            mUnbinder.unbind();
        }
    }


}
