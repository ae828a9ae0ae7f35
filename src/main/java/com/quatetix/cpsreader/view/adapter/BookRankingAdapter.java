/*
 * Binds a ranked book list. Each row shows a cover, a rank marker, the title, the intro, the pen
 * name and the word count. A tap opens the book cover screen with the book id. The rank comes from
 * the row position, so the list must already be in rank order.
 */
package com.quatetix.cpsreader.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dpx.adapter.recyclerview.CommonAdapter;
import com.dpx.adapter.recyclerview.ViewHolder;
import com.quatetix.cpsreader.R;
import com.quatetix.cpsreader.model.bean.BookBean;
import com.quatetix.cpsreader.navigation.ActivityNavigator;
import com.quatetix.cpsreader.utils.ScreenUtils;
import com.quatetix.cpsreader.utils.StringUtils;
import com.quatetix.cpsreader.view.activity.BookCoverActivity;

import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class BookRankingAdapter extends CommonAdapter<BookBean> {

    public BookRankingAdapter(Context context, List<BookBean> datas) {
        super(context, R.layout.item_book_ranking, datas);
    }

    @Override
    protected void convert(ViewHolder holder, final BookBean bean, int position) {

        RequestOptions requestOptions = new RequestOptions();
        requestOptions.placeholder(R.mipmap.img_default);

        Glide.with(mContext).
                load(bean.getCover())
                .apply(requestOptions)
                .apply(RequestOptions.bitmapTransform(new RoundedCornersTransformation(ScreenUtils.dpToPx(2), 0)))
                .into((ImageView) holder.getView(R.id.iv_bookcover));

        TextView tvIndex = holder.getView(R.id.tv_index);
        // The text is cleared first because the top three rows show only a medal drawable. The
        // last branch removes the drawable, so a reused holder never keeps the marker of its
        // previous row.
        holder.setText(R.id.tv_index, "");
        // Positions 0, 1 and 2 show the first, second and third icons with no number.
        if (position == 0) {
            tvIndex.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.mipmap.ic_ranking_first), null, null, null);
        } else if (position == 1) {
            tvIndex.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.mipmap.ic_ranking_second), null, null, null);
        } else if (position == 2) {
            tvIndex.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.mipmap.ic_ranking_third), null, null, null);
        } else {
            tvIndex.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            // position + 1 is added as a number before "." is appended, so position 3 shows "4."
            // and position 9 shows "10.".
            holder.setText(R.id.tv_index, position + 1 + ".");
        }
        holder.setText(R.id.tv_bookname, bean.getBook_name());
        holder.setText(R.id.tv_intro, bean.getIntro());
        holder.setText(R.id.tv_author, bean.getPenname());
        // The raw word count goes through num2wan before it is shown.
        holder.setText(R.id.tv_booknum, StringUtils.num2wan(bean.getWords()));

        holder.itemView.setOnClickListener(view -> {
            Intent intent = new Intent(mContext, BookCoverActivity.class);
            intent.putExtra("book", bean.getBook_id());
            ActivityNavigator.navigateTo(intent);
        });
    }
}
