/*
 * Fills a list row for each reward on a book's cover page with the giving user's avatar, the
 * reward image and the user's name.
 */
package com.quatetix.cpsreader.view.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dpx.adapter.abslistview.CommonAdapter;
import com.dpx.adapter.abslistview.ViewHolder;
import com.quatetix.cpsreader.R;
import com.quatetix.cpsreader.model.bean.BookCoverBean;

import java.util.List;

public class BookCoverRewardAdapter extends CommonAdapter<BookCoverBean.RewardUserBean> {

    public BookCoverRewardAdapter(Context context, List<BookCoverBean.RewardUserBean> datas) {
        super(context, R.layout.item_book_cover_reward, datas);
    }

    @Override
    protected void convert(ViewHolder holder, final BookCoverBean.RewardUserBean bean, int position) {

        // Both images load through Glide with no placeholder and no corner transformation, unlike
        // the cover images in the book adapters.
        Glide.with(mContext)
                .load(bean.getUser_avatar())
                .into((ImageView) holder.getView(R.id.iv_user_head));

        Glide.with(mContext)
                .load(bean.getReward_img())
                .into((ImageView) holder.getView(R.id.iv_product));

        holder.setText(R.id.tv_name, bean.getUser_name());
    }
}
