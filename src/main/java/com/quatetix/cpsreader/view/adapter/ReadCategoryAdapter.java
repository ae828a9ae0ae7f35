/*
 * Lists the book's chapters in the reader's table of contents. VIP chapters show a lock, and the
 * current chapter is coloured apart from the others, which take the day or night text colour.
 */
package com.quatetix.cpsreader.view.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.dpx.adapter.abslistview.CommonAdapter;
import com.dpx.adapter.abslistview.ViewHolder;
import com.quatetix.cpsreader.R;
import com.quatetix.cpsreader.model.bean.ChapterListBean;
import com.quatetix.cpsreader.model.manager.ReadSettingManager;

import java.util.List;

/**
 * 阅读页的目录
 */
public class ReadCategoryAdapter extends CommonAdapter<ChapterListBean> {

    // 当前阅读的章节
    private int mSelectedPos = 0;

    public ReadCategoryAdapter(Context context, List<ChapterListBean> list) {
        super(context, R.layout.item_read_category, list);
    }

    @Override
    protected void convert(ViewHolder viewHolder, ChapterListBean item, int position) {
        viewHolder.setText(R.id.tv_chapter, item.getChapter_name());
        // The lock shows only when is_vip is exactly 1. Visibility is set both ways, so a reused
        // row never keeps another chapter's lock.
        viewHolder.setVisible(R.id.iv_lock, item.getIs_vip() == 1);

        // Rows are reused, so every row gets a colour: the current chapter, else the text colour
        // of day or night.
        int color;
        // The selected colour wins in night mode too.
        if (position == mSelectedPos) {
            color = R.color.read_category_selected;
        } else if (ReadSettingManager.getInstance().isNightMode()) {
            color = R.color.read_text_color_night;
        } else {
            color = R.color.read_text_color_1;
        }
        TextView chapterTv = viewHolder.getView(R.id.tv_chapter);
        chapterTv.setTextColor(ContextCompat.getColor(mContext, color));
    }

    /**
     * Redraws every row because both the old and the new selected row change colour. A position
     * outside the list leaves no row highlighted.
     */
    public void setSelectedPos(int pos) {
        mSelectedPos = pos;
        notifyDataSetChanged();
    }
}
