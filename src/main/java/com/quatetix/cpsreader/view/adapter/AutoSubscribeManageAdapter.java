/*
 * Binds rows of auto-subscribe books, each showing a cover, a title, a pen name and a switch whose
 * state comes from the book's auto-subscribe flag. convert casts every list item to
 * AutoSubscribeBookBean, so the list must hold only that type. Turning a switch on or off is
 * passed to one listener set on the adapter. That listener gets the switch and the row's book and
 * decides what to do with the change.
 */
package com.quatetix.cpsreader.view.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quatetix.cpsreader.R;
import com.quatetix.cpsreader.model.bean.AutoSubscribeBookBean;
import com.quatetix.cpsreader.utils.ScreenUtils;
import com.quatetix.cpsreader.widget.SwitchButton;

import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * 订阅管理
 */

public class AutoSubscribeManageAdapter extends BaseQuickAdapter {

    /**
     * Read when a switch is toggled, not when a row is bound, so a listener set after binding
     * still gets toggles from rows already on screen. While it is null, the adapter ignores
     * toggles.
     */
    private OnSwitchStateChangedListener mOnSwitchStateChangedListener;

    public AutoSubscribeManageAdapter(@Nullable List data) {
        super(R.layout.item_auto_subscribe_manage, data);
    }


    public void setOnSwitchStateChangedListener(OnSwitchStateChangedListener listener) {
        mOnSwitchStateChangedListener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindSubscribeBook(helper, (AutoSubscribeBookBean) item);
    }

    protected void bindSubscribeBook(BaseViewHolder holder, final AutoSubscribeBookBean bean) {

        // The placeholder shows until the cover loads. The second apply rounds the corners with a
        // radius of dpToPx(2) pixels and no margin.
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.placeholder(R.mipmap.img_default);

        Glide.with(mContext).
                load(bean.getCover())
                .apply(requestOptions)
                .apply(RequestOptions.bitmapTransform(new RoundedCornersTransformation(ScreenUtils.dpToPx(2), 0)))
                .into((ImageView) holder.getView(R.id.iv_bookcover));

        holder.setText(R.id.tv_bookname, bean.getBook_name());
        holder.setText(R.id.tv_author, bean.getPenname());
        SwitchButton sb = holder.getView(R.id.switch_auto_subscribe);
        // Holders are reused across books, so each bind sets the switch again from the stored
        // flag.
        sb.setOpened(bean.isAutoSubscribe());
        // Both directions call the same toggleSwitch, so the listener must read the new state from
        // the switch it receives.
        sb.setOnStateChangedListener(new SwitchButton.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchButton view) {
                if (mOnSwitchStateChangedListener == null) {
                    return;
                }

                mOnSwitchStateChangedListener.toggleSwitch(view, bean);
            }

            @Override
            public void toggleToOff(SwitchButton view) {
                if (mOnSwitchStateChangedListener == null) {
                    return;
                }
                mOnSwitchStateChangedListener.toggleSwitch(view, bean);
            }
        });
    }


    /**
     * One callback serves both directions. The book is the bean captured when the row was last
     * bound.
     */
    public interface OnSwitchStateChangedListener {
        void toggleSwitch(SwitchButton view, AutoSubscribeBookBean book);
    }
}
