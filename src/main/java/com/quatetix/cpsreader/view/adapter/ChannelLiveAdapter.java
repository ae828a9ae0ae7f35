/*
 * Shows live entries in a vlayout section, giving the first entry a distinct top layout and the
 * rest a common one. getItemViewType maps position 0 to VIEW_TYPE_HEADER, and onCreateViewHolder
 * turns that type into the top layout. Both layouts are bound by one holder class. Each row loads
 * a rounded cover with Glide, shows the title, and opens SchemeActivity with the entry's action
 * URI on tap.
 */
package com.quatetix.cpsreader.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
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
import com.quatetix.cpsreader.R;
import com.quatetix.cpsreader.model.bean.ChannelCollectionBean;
import com.quatetix.cpsreader.navigation.ActivityNavigator;
import com.quatetix.cpsreader.utils.ScreenUtils;
import com.quatetix.cpsreader.view.activity.SchemeActivity;

import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class ChannelLiveAdapter extends DelegateAdapter.Adapter<ChannelLiveAdapter.ViewHolder> {
    /**
     * The type used only for position 0. Every other position gets the base RecyclerView.Adapter
     * type, which defaults to 0, so the two stay distinct.
     */
    private static final int VIEW_TYPE_HEADER = 1;


    private List<ChannelCollectionBean.LivesBean> mLivesBeans;
    private Context mContext;

    public ChannelLiveAdapter(Context context, List<ChannelCollectionBean.LivesBean> livesBeans) {
        super();
        mContext = context;
        mLivesBeans = livesBeans;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper(1);
        linearLayoutHelper.setBgColor(ContextCompat.getColor(mContext, R.color.colorLine));
        // 15dp side margins and a 5dp top margin, with no bottom margin.
        linearLayoutHelper.setMargin(ScreenUtils.dpToPx(15), ScreenUtils.dpToPx(5), ScreenUtils.dpToPx(15), 0);
        return linearLayoutHelper;
    }

    @Override
    public int getItemViewType(int position) {
        // The choice depends on position, not content. Whichever entry is first in the list is
        // drawn with the top layout, and it is still bound from the same list.
        if (position == 0) {
            return VIEW_TYPE_HEADER;
        } else {
            return super.getItemViewType(position);
        }
    }

    @Override
    public ChannelLiveAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_HEADER) {
            return new ChannelLiveAdapter.ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_channel_live_top, parent, false));
        } else {
            return new ChannelLiveAdapter.ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_channel_live_common, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ChannelCollectionBean.LivesBean livesBean = mLivesBeans.get(position);
        // A null entry skips binding and leaves the row unchanged.
        if (livesBean == null) {
            return;
        }

        // Corners are rounded with a 2dp radius and 0 margin. Unlike the daily recommendation
        // rows, no placeholder is set.
        Glide.with(mContext)
                .load(livesBean.getImg_url())
                .apply(RequestOptions.bitmapTransform(new RoundedCornersTransformation(ScreenUtils.dpToPx(2), 0)))
                .into(holder.mCoverIv);
        holder.mContentTv.setText(livesBean.getImg_title());
        // The listener captures this row's bean, so the action URI matches the entry bound most
        // recently.
        holder.itemView.setOnClickListener(view -> {
            Intent intent = new Intent(mContext, SchemeActivity.class);
            intent.putExtra("uri", livesBean.getAction());
            ActivityNavigator.navigateTo(intent);
        });


    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so onBindViewHolder never reads from it.
        if (mLivesBeans == null) return 0;
        else
            return mLivesBeans.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_cover)
        ImageView mCoverIv;

        @BindView(R.id.tv_content)
        TextView mContentTv;

        private Unbinder mUnbinder;

        public ViewHolder(View itemView) {
            super(itemView);
            // Binds the two view fields and keeps the Unbinder for finalize.
            mUnbinder = ButterKnife.bind(this, itemView);
        }

        @Override
        protected void finalize() throws Throwable {
            super.finalize();
            mUnbinder.unbind();
        }
    }


}
