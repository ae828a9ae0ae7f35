/*
 * Binds rows of free books in a RecyclerView. Each row shows a cover with a placeholder and
 * rounded corners, the title, the pen name, the word count and the free period. Tapping a row
 * opens the book cover screen for that book.
 */
package com.quatetix.cpsreader.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dpx.adapter.recyclerview.CommonAdapter;
import com.dpx.adapter.recyclerview.ViewHolder;
import com.quatetix.cpsreader.R;
import com.quatetix.cpsreader.model.bean.BookBean;
import com.quatetix.cpsreader.navigation.ActivityNavigator;
import com.quatetix.cpsreader.utils.DateUtils;
import com.quatetix.cpsreader.utils.ScreenUtils;
import com.quatetix.cpsreader.utils.StringUtils;
import com.quatetix.cpsreader.view.activity.BookCoverActivity;

import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class BookFreeAdapter extends CommonAdapter<BookBean> {

    public BookFreeAdapter(Context context, List<BookBean> datas) {
        super(context, R.layout.item_book_free, datas);
    }

    @Override
    protected void convert(ViewHolder holder, final BookBean bean, int position) {

        // The placeholder shows until the cover loads. The second apply rounds the corners with a
        // radius of dpToPx(2) pixels and no margin.
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.placeholder(R.mipmap.img_default);

        Glide.with(mContext).
                load(bean.getCover())
                .apply(requestOptions)
                .apply(RequestOptions.bitmapTransform(new RoundedCornersTransformation(ScreenUtils.dpToPx(2), 0)))
                .into((ImageView) holder.getView(R.id.iv_bookcover));

        holder.setText(R.id.tv_bookname, bean.getBook_name());
        holder.setText(R.id.tv_author, bean.getPenname());
        // The raw word count goes through num2wan before it is shown.
        holder.setText(R.id.tv_booknum, StringUtils.num2wan(bean.getWords()));
        // Both ends of the period are reformatted to yyyy-MM-dd and joined as "start - end" in one
        // text view.
        holder.setText(R.id.tv_time, DateUtils.stringToString(bean.getStart_at(), "yyyy-MM-dd") + " - " +
                DateUtils.stringToString(bean.getEnd_at(), "yyyy-MM-dd"));

        // Passes only the book id under the "book" key and uses the one-argument navigateTo. The
        // channel adapters also pass the book name.
        holder.itemView.setOnClickListener(view -> {
            Intent intent = new Intent(mContext, BookCoverActivity.class);
            intent.putExtra("book", bean.getBook_id());
            ActivityNavigator.navigateTo(intent);
        });
    }
}
