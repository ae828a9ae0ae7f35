/*
 * Shows each search history word as the text of one tag cell laid out from item_search_tagcloud.
 */
package com.quatetix.cpsreader.view.adapter;

import android.content.Context;

import com.dpx.adapter.abslistview.CommonAdapter;
import com.dpx.adapter.abslistview.ViewHolder;
import com.quatetix.cpsreader.R;
import com.quatetix.cpsreader.model.bean.SearchWordBean;

import java.util.List;

/**
 * Search history words, one tag each.
 */
public class SearchTagCloudAdapter extends CommonAdapter<SearchWordBean> {

    public SearchTagCloudAdapter(Context context, List<SearchWordBean> datas) {
        super(context, R.layout.item_search_tagcloud, datas);
    }

    @Override
    protected void convert(ViewHolder holder, final SearchWordBean bean, int position) {
        // Cells are reused, so the text is replaced on every bind.
        holder.setText(R.id.tv_tag, bean.getSearch_word());
    }
}
