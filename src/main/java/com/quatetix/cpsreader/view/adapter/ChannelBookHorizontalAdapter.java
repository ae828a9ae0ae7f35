/*
 * Supplies a single-column ranking section to a vlayout DelegateAdapter, each row showing a
 * numbered index, a title and a pen name. The layout helper draws the section on a line-colored
 * background with 15dp side margins, and the first three indexes get red, orange and yellow
 * backgrounds. Tapping a row opens the book cover screen with the book id and name. The list is
 * kept by reference and read on each bind.
 */
package com.quatetix.cpsreader.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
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
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.quatetix.cpsreader.R;
import com.quatetix.cpsreader.model.bean.BookBean;
import com.quatetix.cpsreader.navigation.ActivityNavigator;
import com.quatetix.cpsreader.utils.ScreenUtils;
import com.quatetix.cpsreader.view.activity.BookCoverActivity;

import java.util.List;

public class ChannelBookHorizontalAdapter extends DelegateAdapter.Adapter<ChannelBookHorizontalAdapter.ViewHolder> {

    private Context mContext;
    private List<BookBean> mBookBeans;

    public ChannelBookHorizontalAdapter(Context context, List<BookBean> bookBeans) {
        mContext = context;
        mBookBeans = bookBeans;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // The argument is the divider height: a 1-pixel gap between rows where the colorLine
        // background shows through as a separator line.
        LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper(1);
        linearLayoutHelper.setBgColor(ContextCompat.getColor(mContext, R.color.colorLine));
        linearLayoutHelper.setMargin(ScreenUtils.dpToPx(15), 0, ScreenUtils.dpToPx(15), 0);
        return linearLayoutHelper;
    }

    @Override
    public ChannelBookHorizontalAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_channel_book_horizontal, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final BookBean bean = mBookBeans.get(position);
        if (bean == null) {
            return;
        }
        // The parentheses make the addition numeric before it is joined to the empty string.
        // Position 0 shows "1"; without them it would show "01".
        holder.mIndexTv.setText("" + (position + 1));

        // Ranks 1 to 3 get red, orange and yellow. Every other row is set to gray, which also
        // resets a reused holder that showed a top-three color.
        if (position == 0) {
            holder.mIndexTv.setBackgroundColor(ContextCompat.getColor(mContext, R.color.red_primary));
        } else if (position == 1) {
            holder.mIndexTv.setBackgroundColor(ContextCompat.getColor(mContext, R.color.orange_primary));
        } else if (position == 2) {
            holder.mIndexTv.setBackgroundColor(ContextCompat.getColor(mContext, R.color.yellow_primary));
        } else {
            holder.mIndexTv.setBackgroundColor(ContextCompat.getColor(mContext, R.color.gray_secondry));
        }

        holder.mBookNameTv.setText(bean.getBook_name());
        holder.mAuthorTv.setText(bean.getPenname());

        holder.itemView.setOnClickListener(view -> {
            Intent intent = new Intent(mContext, BookCoverActivity.class);
            intent.putExtra("book", bean.getBook_id());
            // Passes the id under "book" and the title under "book_name", and uses the navigateTo
            // overload that takes the context.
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


        @BindView(R.id.tv_index)
        TextView mIndexTv;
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
