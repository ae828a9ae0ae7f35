/*
 * A one-item vlayout section that shows a channel page heading with an optional "more" link. The
 * constructor fixes the heading text and whether the link shows. onCreateViewHolder inflates the
 * header layout. onBindViewHolder sets the text, shows or hides the link, and attaches a click
 * listener. That listener picks the destination activity by comparing the heading with two fixed
 * strings, then hands the intent to ActivityNavigator.
 */
package com.quatetix.cpsreader.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.quatetix.cpsreader.R;
import com.quatetix.cpsreader.navigation.ActivityNavigator;
import com.quatetix.cpsreader.view.activity.BookLibraryActivity;
import com.quatetix.cpsreader.view.activity.BookRankingActivity;

/**
 * 频道页通用Header
 */
public class ChannelCommonHeaderAdapter extends DelegateAdapter.Adapter<ChannelCommonHeaderAdapter.ViewHolder> {

    private Context mContext;
    private String mHeaderString;
    private boolean hasMore;


    public ChannelCommonHeaderAdapter(Context context, String headerString, boolean hasMore) {
        super();
        mContext = context;
        mHeaderString = headerString;
        this.hasMore = hasMore;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // A grid helper with three columns, although getItemCount only ever supplies the single
        // header row.
        return new GridLayoutHelper(3);
    }

    @Override
    public ChannelCommonHeaderAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ChannelCommonHeaderAdapter.ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_channel_header_common, parent, false));
    }

    @Override
    public void onBindViewHolder(ChannelCommonHeaderAdapter.ViewHolder holder, int position) {
        holder.mHeaderTv.setText(mHeaderString);
        // GONE rather than INVISIBLE, so a hidden link takes up no space in the row.
        holder.mMoreTv.setVisibility(hasMore ? View.VISIBLE : View.GONE);
        holder.mMoreTv.setOnClickListener(view -> {
            Intent intent = null;
            // The destination depends only on the heading text. One fixed string opens
            // BookRankingActivity and another opens BookLibraryActivity, each with its own "title"
            // extra. Any other heading reaches navigateTo with intent still null.
            if (mHeaderString.equals("热销榜")) {
                intent = new Intent(mContext, BookRankingActivity.class);
                intent.putExtra("title", "排行");
            } else if (mHeaderString.equals("全本作品")) {
                intent = new Intent(mContext, BookLibraryActivity.class);
                intent.putExtra("title", "全本");
            }
            ActivityNavigator.navigateTo(intent);
        });
    }

    @Override
    public int getItemCount() {
        // Always exactly one row: the header itself.
        return 1;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_header)
        TextView mHeaderTv;

        @BindView(R.id.tv_more)
        TextView mMoreTv;

        private Unbinder mUnbinder;

        public ViewHolder(View itemView) {
            super(itemView);
            // ButterKnife.bind fills the @BindView fields from itemView and returns the Unbinder
            // kept for finalize.
            mUnbinder = ButterKnife.bind(this, itemView);
        }

        @Override
        protected void finalize() throws Throwable {
            super.finalize();
            // Clears the bound view fields when the holder is collected.
            mUnbinder.unbind();
        }
    }

}
