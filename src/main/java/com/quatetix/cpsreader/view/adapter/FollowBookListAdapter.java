/*
 * Renders followed books on a shelf with BaseQuickAdapter, where each row's root is a
 * SwipeMenuLayout. mCanSwipe controls both swiping and the select icon. Neither setter refreshes
 * rows, so a change shows on the next bind. Taps on the content area and the delete button go to
 * the adapter's child-click listener rather than being handled here.
 */
package com.quatetix.cpsreader.view.adapter;

import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quatetix.cpsreader.R;
import com.quatetix.cpsreader.model.bean.FollowBookBean;
import com.quatetix.cpsreader.utils.DateUtils;
import com.quatetix.cpsreader.utils.ScreenUtils;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;

import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class FollowBookListAdapter extends BaseQuickAdapter<FollowBookBean, BaseViewHolder> {

    private boolean mCanSwipe = true;
    private boolean mSelectAll = false;  //标识是否全选

    @Override
    protected void convert(BaseViewHolder helper, FollowBookBean item) {
        bindFollowBook(helper, item);
    }

    public FollowBookListAdapter(@Nullable List<FollowBookBean> data) {
        super(R.layout.item_book_shelf, data);
    }

    public void setCanSwipe(boolean canSwipe) {
        mCanSwipe = canSwipe;
    }

    public void setSelectAll(boolean selectAll) {
        mSelectAll = selectAll;
    }

    protected void bindFollowBook(BaseViewHolder helper, FollowBookBean item) {
        // The item layout's root must be a SwipeMenuLayout, or this cast throws.
        SwipeMenuLayout swipeMenuLayout = (SwipeMenuLayout) helper.itemView;
        // Left swipe in non-iOS mode, switched on or off per row from mCanSwipe.
        swipeMenuLayout.setIos(false)
                .setLeftSwipe(true)
                .setSwipeEnable(mCanSwipe);

        // The select icon's flag is the inverse of mCanSwipe, so it shows only while swiping is
        // disabled.
        helper.setGone(R.id.iv_select, !mCanSwipe);

        helper.setVisible(R.id.v_dot, item.getIsUpdate());
        // Updated books show the dot and darker chapter text; the others get the tertiary grey.
        if (item.getIsUpdate()) {
            helper.setTextColor(R.id.tv_update_chapter, ContextCompat.getColor(mContext, R.color.black_text));
        } else {
            helper.setTextColor(R.id.tv_update_chapter, ContextCompat.getColor(mContext, R.color.gray_thirdry));
        }

        Glide.with(mContext)
                .load(item.getCover())
                .apply(RequestOptions.bitmapTransform(new RoundedCornersTransformation(ScreenUtils.dpToPx(2), 0)))
                .into((ImageView) helper.getView(R.id.iv_bookcover));
        helper.setText(R.id.tv_bookname, item.getBook_name());
        // The chapter line is the update time reformatted by DateUtils to month-day, then a space
        // and the chapter name.
        helper.setText(R.id.tv_update_chapter, DateUtils.stringToString(item.getUpdated(), "MM-dd") + " " + item.getChapter_name());

        // Only is_completed == 1 gives the first label; any other value gives the second.
        helper.setText(R.id.tv_read_progress, item.getIs_completed() == 1 ? "完本" : "连载");
        // Registering child ids lets BaseQuickAdapter forward taps on these views to its
        // item-child click listener.
        helper.addOnClickListener(R.id.rl_content);
        helper.addOnClickListener(R.id.btn_delete);

    }
}
