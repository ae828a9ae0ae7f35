/*
 * Binds each similar book's cover and name into a grid cell. The cover loads through Glide with a
 * default image as placeholder and slightly rounded corners.
 */
package com.quatetix.cpsreader.view.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dpx.adapter.abslistview.CommonAdapter;
import com.dpx.adapter.abslistview.ViewHolder;
import com.quatetix.cpsreader.R;
import com.quatetix.cpsreader.model.bean.BookBean;
import com.quatetix.cpsreader.utils.ScreenUtils;

import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * Similar books on the cover page: cover and name. Taps are handled by the grid's item listener.
 */
public class SameBookAdapter extends CommonAdapter<BookBean> {

    public SameBookAdapter(Context context, List<BookBean> datas) {
        super(context, R.layout.item_same_book, datas);
    }

    @Override
    protected void convert(ViewHolder holder, final BookBean bean, int position) {

        RequestOptions requestOptions = new RequestOptions();
        requestOptions.placeholder(R.mipmap.img_default);

        // The second apply merges the transformation into the request, keeping the placeholder.
        // The radius is in pixels: at density 3, dpToPx(2) gives (int)(6 + 0.5) = 6. A margin of 0
        // rounds the image's own edges.
        Glide.with(mContext).
                load(bean.getCover())
                .apply(requestOptions)
                .apply(RequestOptions.bitmapTransform(new RoundedCornersTransformation(ScreenUtils.dpToPx(2), 0)))
                .into((ImageView) holder.getView(R.id.iv_bookcover));

        holder.setText(R.id.tv_bookname, bean.getBook_name());
    }
}
