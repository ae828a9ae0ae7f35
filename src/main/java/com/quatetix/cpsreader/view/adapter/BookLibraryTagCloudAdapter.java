/*
 * Shows tag names in a tag cloud and marks each tag view as selected according to its bean's flag.
 */
package com.quatetix.cpsreader.view.adapter;

import android.content.Context;

import com.dpx.adapter.abslistview.CommonAdapter;
import com.dpx.adapter.abslistview.ViewHolder;
import com.quatetix.cpsreader.R;
import com.quatetix.cpsreader.model.bean.BookLibraryTagBean;

import java.util.List;

public class BookLibraryTagCloudAdapter extends CommonAdapter<BookLibraryTagBean> {

    public BookLibraryTagCloudAdapter(Context context, List<BookLibraryTagBean> datas) {
        super(context, R.layout.item_book_library_tagcloud, datas);
    }

    @Override
    protected void convert(ViewHolder holder, final BookLibraryTagBean bean, int position) {
        holder.setText(R.id.tv_tag, bean.getName());
        // The flag is read only while a row is bound, so a change to a bean shows only after the
        // list is refreshed.
        holder.getView(R.id.tv_tag).setSelected(bean.isSelected());
    }
}
