/*
 * Binds the chapter list of the reading screen. Each row shows a chapter name, a lock icon for VIP
 * chapters and a highlight color when it is at the selected position. setSelectedPos stores the
 * position and redraws the whole list, so both the old and the new row change color.
 */
package com.quatetix.cpsreader.view.adapter;

import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quatetix.cpsreader.R;
import com.quatetix.cpsreader.model.bean.ChapterListBean;

import java.util.List;

/**
 * 阅读页部分
 */

public class BookCategoryAdapter extends BaseQuickAdapter {

    /**
     * Starts at 0, so the first row is highlighted until setSelectedPos is called.
     */
    private int mSelectedPos;

    public BookCategoryAdapter(@Nullable List data) {
        super(R.layout.item_book_category, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindChapter(helper, (ChapterListBean) item);
    }

    public void setSelectedPos(int pos) {
        mSelectedPos = pos;
        // A full refresh rebinds every visible row, which recolors the previously selected row as
        // well.
        notifyDataSetChanged();
    }

    protected void bindChapter(BaseViewHolder holder, final ChapterListBean bean) {
        holder.setText(R.id.tv_chapter, bean.getChapter_name());
        // Only an is_vip value of 1 shows the lock. Any other value hides it.
        holder.setVisible(R.id.iv_lock, bean.getIs_vip() == 1);

        // Compared with the holder's adapter position, so the index given to setSelectedPos must
        // use the same counting.
        if (holder.getAdapterPosition() == mSelectedPos) {
            holder.setTextColor(R.id.tv_chapter, ContextCompat.getColor(mContext, R.color.read_category_selected));
        } else {
            holder.setTextColor(R.id.tv_chapter, ContextCompat.getColor(mContext, R.color.black_text));
        }
    }
}
