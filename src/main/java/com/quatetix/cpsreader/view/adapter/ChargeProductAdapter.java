/*
 * Fills recharge product cells for an AbsListView through CommonAdapter and marks one position as
 * selected. Each cell shows the amount with a currency sign, the bonus coins and an optional tip
 * badge. setSelectedPos moves the selection and redraws every row.
 */
package com.quatetix.cpsreader.view.adapter;

import android.content.Context;

import com.dpx.adapter.abslistview.CommonAdapter;
import com.dpx.adapter.abslistview.ViewHolder;
import com.quatetix.cpsreader.R;
import com.quatetix.cpsreader.model.bean.ChargeProductBean;

import java.util.List;

public class ChargeProductAdapter extends CommonAdapter<ChargeProductBean>{

    private int mSelectedPos = 0;

    public ChargeProductAdapter(Context context, List<ChargeProductBean> list, int selectedPos) {
        super(context, R.layout.item_charge_product, list);
        mSelectedPos = selectedPos;
    }

    @Override
    protected void convert(ViewHolder viewHolder, ChargeProductBean item, int position) {

        viewHolder.setText(R.id.tv_charge_amount,"¥"+item.getAmount());

        viewHolder.setText(R.id.tv_charge_extra,"送"+item.getSong_coin());

        // The badge shows if any of the three flags is set. When several are set, the later
        // setImageResource call wins: limited-time beats first-charge, which beats recommend. For
        // example, first-charge and recommend both true shows the first-charge icon.
        viewHolder.setVisible(R.id.iv_charge_product_tip,item.isIs_first_charge()||item.isIs_limit_time()||item.isIs_recommend());

        if(item.isIs_recommend()){
            viewHolder.setImageResource(R.id.iv_charge_product_tip,R.mipmap.ic_charge_product_recommend);
        }
        if(item.isIs_first_charge()){
            viewHolder.setImageResource(R.id.iv_charge_product_tip,R.mipmap.ic_charge_product_first);
        }
        if(item.isIs_limit_time()){
            viewHolder.setImageResource(R.id.iv_charge_product_tip,R.mipmap.ic_charge_product_time_limit);
        }


        // Every row sets its selected state explicitly, true or false, so a recycled cell never
        // keeps a stale selection.
        viewHolder.getView(R.id.rl_charge_product).setSelected(mSelectedPos==position);
    }

    public void setSelectedPos(int selectedPos) {
        mSelectedPos = selectedPos;
        // A full refresh rebinds both the old and the new selected rows.
        notifyDataSetChanged();
    }
}
