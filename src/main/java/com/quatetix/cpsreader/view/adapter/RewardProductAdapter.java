package com.quatetix.cpsreader.view.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dpx.adapter.abslistview.CommonAdapter;
import com.dpx.adapter.abslistview.ViewHolder;
import com.quatetix.cpsreader.R;
import com.quatetix.cpsreader.model.bean.BookCoverBean;

import java.util.List;

/**
 * Reward products in the reward dialog. The product at mIndex is marked as selected.
 */
public class RewardProductAdapter extends CommonAdapter<BookCoverBean.RewardProductBean.ProductBean> {

    /**
     * Position of the selected product; the first one until the user picks another.
     */
    private int mIndex = 0;

    public RewardProductAdapter(Context context, List<BookCoverBean.RewardProductBean.ProductBean> datas) {
        super(context, R.layout.item_reward_product, datas);
    }

    @Override
    protected void convert(ViewHolder holder, final BookCoverBean.RewardProductBean.ProductBean bean, int position) {

        Glide.with(mContext)
                .load(bean.getImg())
                .into((ImageView) holder.getView(R.id.iv_product));

        holder.setText(R.id.tv_product_name, bean.getName());
        holder.setText(R.id.tv_product_price, bean.getPrice() + "书币");

        // Set on every bind, both true and false, so a reused cell never keeps another row's mark.
        holder.getView(R.id.ll_reward_product).setSelected(mIndex == position);
    }

    /**
     * Only stores the index; the caller refreshes the grid with notifyDataSetChanged.
     */
    public void setIndex(int index) {
        mIndex = index;
    }

    public int getIndex() {
        return mIndex;
    }
}
