/*
 * Supplies a three-column grid section of books to a vlayout DelegateAdapter, each cell showing a
 * cover, a title and a pen name. vlayout gets the grid layout from onCreateLayoutHelper, then
 * inflates and binds cells through the ViewHolder, whose fields are filled by its view binding.
 * Tapping a cell opens the book cover screen with the book id and name. The list passed in is kept
 * by reference, so changes to it show once the adapter is notified.
 */
package com.quatetix.cpsreader.view.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.quatetix.cpsreader.R;
import com.quatetix.cpsreader.model.bean.BookBean;
import com.quatetix.cpsreader.navigation.ActivityNavigator;
import com.quatetix.cpsreader.utils.ScreenUtils;
import com.quatetix.cpsreader.view.activity.BookCoverActivity;

import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class ChannelBookGridAdapter extends DelegateAdapter.Adapter<ChannelBookGridAdapter.ViewHolder> {

    private Context mContext;
    private List<BookBean> mBookBeans;

    public ChannelBookGridAdapter(Context context, List<BookBean> bookBeans) {
        mContext = context;
        mBookBeans = bookBeans;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // Three columns with a 5dp top margin. Auto-expand is off, so a last row with fewer than
        // three books is not stretched across the width.
        GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(3);
        gridLayoutHelper.setMarginTop(ScreenUtils.dpToPx(5));
        gridLayoutHelper.setAutoExpand(false);
        return gridLayoutHelper;
    }

    @Override
    public ChannelBookGridAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_channel_book_grid, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final BookBean bean = mBookBeans.get(position);
        // A null entry is skipped, and nothing in the holder is changed.
        if (bean == null) {
            return;
        }

        RequestOptions requestOptions = new RequestOptions();
        requestOptions.placeholder(R.mipmap.img_default);

        Glide.with(mContext).
                load(bean.getCover())
                .apply(requestOptions)
                .apply(RequestOptions.bitmapTransform(new RoundedCornersTransformation(ScreenUtils.dpToPx(2), 0)))
                .into(holder.mBookCoverIv);

        holder.mBookNameTv.setText(bean.getBook_name());
        holder.mAuthorTv.setText(bean.getPenname());

        // Passes the id under "book" and the title under "book_name", and uses the navigateTo
        // overload that takes the context.
        holder.itemView.setOnClickListener(view -> {
            Intent intent = new Intent(mContext, BookCoverActivity.class);
            intent.putExtra("book", bean.getBook_id());
            intent.putExtra("book_name", bean.getBook_name());
            ActivityNavigator.navigateTo(mContext, intent);
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so onBindViewHolder is never called for a position in it.
        if (mBookBeans == null) {
            return 0;
        }
        return mBookBeans.size();
    }

    /**
     * ButterKnife.bind fills the annotated fields in the constructor.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {


        @BindView(R.id.iv_bookcover)
        ImageView mBookCoverIv;
        @BindView(R.id.tv_bookname)
        TextView mBookNameTv;
        @BindView(R.id.tv_author)
        TextView mAuthorTv;

        private Unbinder mUnbinder;

        public ViewHolder(View itemView) {
            super(itemView);
            mUnbinder = ButterKnife.bind(this, itemView);
        }

        @Override
        protected void finalize() throws Throwable {
            super.finalize();
            mUnbinder.unbind();
        }
    }
}
