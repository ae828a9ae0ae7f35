/*
 * Wires BookRewardDialogFragment to its layout. The constructor assigns four view fields from the
 * root and sends clicks on rl_dialog_bg, tv_reward and tv_recharge to onViewClicked. unbind nulls
 * those fields, removes the three listeners and drops its own references. Because target is
 * cleared first, a second unbind throws IllegalStateException.
 */
package com.quatetix.cpsreader.view.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quatetix.cpsreader.R;
import com.quatetix.cpsreader.widget.AutoHeightGridView;

public class BookRewardDialogFragment_ViewBinding implements Unbinder {
    private BookRewardDialogFragment target;

    /**
     * Kept only so that unbind can detach the click listeners.
     */
    private View rlDialogBgView;
    private View tvRewardView;
    private View tvRechargeView;

    @UiThread
    public BookRewardDialogFragment_ViewBinding(BookRewardDialogFragment target, View source) {
        this.target = target;

        target.mContentView = Utils.findRequiredView(source, R.id.contentView, "field 'mContentView'");
        target.mRewardInfoTv = Utils.findRequiredViewAsType(source, R.id.tv_reward_info, "field 'mRewardInfoTv'", TextView.class);
        target.mRewardProductGv = Utils.findRequiredViewAsType(source, R.id.gv_reward_product, "field 'mRewardProductGv'", AutoHeightGridView.class);
        target.mTicketTv = Utils.findRequiredViewAsType(source, R.id.tv_ticket, "field 'mTicketTv'", TextView.class);
        View view;
        // The description string names the member in the exception thrown when the id is missing
        // from the layout.
        view = Utils.findRequiredView(source, R.id.rl_dialog_bg, "method 'onViewClicked'");
        rlDialogBgView = view;
        // DebouncingOnClickListener ignores clicks on any debounced view until the main thread
        // runs again, so a quick double tap on tv_reward does not call rewardBook twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_reward, "method 'onViewClicked'");
        tvRewardView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_recharge, "method 'onViewClicked'");
        tvRechargeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        BookRewardDialogFragment target = this.target;
        // Guards against a second unbind, since the references below are already gone.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mContentView = null;
        target.mRewardInfoTv = null;
        target.mRewardProductGv = null;
        target.mTicketTv = null;

        // Removing the listeners drops the anonymous classes' hold on the fragment.
        rlDialogBgView.setOnClickListener(null);
        rlDialogBgView = null;
        tvRewardView.setOnClickListener(null);
        tvRewardView = null;
        tvRechargeView.setOnClickListener(null);
        tvRechargeView = null;
    }
}
