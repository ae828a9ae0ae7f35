/*
 * Connects MineFragment to its inflated layout. The constructor looks up four display views by id
 * and assigns them to the fragment's fields. It then finds nine clickable views and gives each a
 * DebouncingOnClickListener; cl_setting's listener forwards to onSettingClicked and the other
 * eight forward to onViewClicked. Each clickable view is kept in a field so that unbind can later
 * remove its listener. unbind undoes all of this and works once: a second call throws because
 * target is already null.
 */
package com.quatetix.cpsreader.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quatetix.cpsreader.R;
import com.quatetix.cpsreader.widget.CircleImageView;

public class MineFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind; null afterwards marks the binding as cleared.
   */
  private MineFragment target;

  /**
   * The clickable-view fields exist only so unbind can reach each view again and clear its
   * listener.
   */
  private View signView;

  private View chargeView;

  private View readHistoryView;

  private View chargeHistoryView;

  private View userView;

  private View subscribeHistoryView;

  private View rewardHistoryView;

  private View autoSubscribeManageView;

  private View settingView;

  /**
   * Runs on the UI thread, since it reads and changes views; source is the root of the fragment's
   * inflated layout.
   */
  @UiThread
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails when the id is missing from source or the view has another
    // type, and the quoted text names the field in that error.
    target.mNameTv = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mNameTv'", TextView.class);
    target.mUserIdTv = Utils.findRequiredViewAsType(source, R.id.tv_user_id, "field 'mUserIdTv'", TextView.class);
    target.mUserHeadIv = Utils.findRequiredViewAsType(source, R.id.iv_user_head, "field 'mUserHeadIv'", CircleImageView.class);
    target.mBanlanceValueTv = Utils.findRequiredViewAsType(source, R.id.tv_banlance_value, "field 'mBanlanceValueTv'", TextView.class);
    // The local view variable is reused for every lookup, so each result is copied into its own
    // field before the variable is overwritten.
    view = Utils.findRequiredView(source, R.id.cl_user, "method 'onViewClicked'");
    userView = view;
    // Each listener goes through the debouncing base class before doClick forwards the tapped view
    // to the fragment, which then branches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_sign, "method 'onViewClicked'");
    signView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_charge, "method 'onViewClicked'");
    chargeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_read_histroy, "method 'onViewClicked'");
    readHistoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_charge_histroy, "method 'onViewClicked'");
    chargeHistoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_subscribe_histroy, "method 'onViewClicked'");
    subscribeHistoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_reward_histroy, "method 'onViewClicked'");
    rewardHistoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_auto_subscribe_manage, "method 'onViewClicked'");
    autoSubscribeManageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Only cl_setting forwards to onSettingClicked rather than onViewClicked.
    view = Utils.findRequiredView(source, R.id.cl_setting, "method 'onSettingClicked'");
    settingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSettingClicked(v);
      }
    });
  }

  /**
   * Subclasses that override unbind must call this version.
   */
  @Override
  @CallSuper
  public void unbind() {
    MineFragment target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the fragment's view fields keeps it from holding views of a layout that is being
    // torn down.
    target.mNameTv = null;
    target.mUserIdTv = null;
    target.mUserHeadIv = null;
    target.mBanlanceValueTv = null;

    // Each listener is removed before its view reference is dropped, so these views no longer call
    // back into the fragment.
    userView.setOnClickListener(null);
    userView = null;
    signView.setOnClickListener(null);
    signView = null;
    chargeView.setOnClickListener(null);
    chargeView = null;
    readHistoryView.setOnClickListener(null);
    readHistoryView = null;
    chargeHistoryView.setOnClickListener(null);
    chargeHistoryView = null;
    subscribeHistoryView.setOnClickListener(null);
    subscribeHistoryView = null;
    rewardHistoryView.setOnClickListener(null);
    rewardHistoryView = null;
    autoSubscribeManageView.setOnClickListener(null);
    autoSubscribeManageView = null;
    settingView.setOnClickListener(null);
    settingView = null;
  }
}
