/*
 * Shows each tag string of a book as the text of one list row, with no formatting and no click
 * handling.
 */
package com.quatetix.cpsreader.view.adapter;

import android.content.Context;

import com.dpx.adapter.abslistview.CommonAdapter;
import com.dpx.adapter.abslistview.ViewHolder;
import com.quatetix.cpsreader.R;

import java.util.List;

/**
 * bookcover
 */

public class BookCoverTagsAdapter extends CommonAdapter<String> {

    public BookCoverTagsAdapter(Context context, List<String> datas) {
        super(context, R.layout.item_bookcover_tags, datas);
    }

    @Override
    protected void convert(ViewHolder holder, final String tag, int position) {
        holder.setText(R.id.tv_tag, tag);
    }
}
