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
  private MineFragment target;

  private View view2131296330;

  private View view2131296324;

  private View view2131296347;

  private View view2131296346;

  private View view2131296351;

  private View view2131296350;

  private View view2131296348;

  private View view2131296345;

  private View view2131296349;

  @UiThread
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails if the view is missing or has a different type; the quoted
    // field name is used in that error message.
    target.mNameTv = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mNameTv'", TextView.class);
    target.mUserIdTv = Utils.findRequiredViewAsType(source, R.id.tv_user_id, "field 'mUserIdTv'", TextView.class);
    target.mUserHeadIv = Utils.findRequiredViewAsType(source, R.id.iv_user_head, "field 'mUserHeadIv'", CircleImageView.class);
    target.mBanlanceValueTv = Utils.findRequiredViewAsType(source, R.id.tv_banlance_value, "field 'mBanlanceValueTv'", TextView.class);
    // Each clickable view is kept in a field so unbind can detach its listener later.
    // DebouncingOnClickListener ignores clicks that follow too quickly after one already being
    // handled.
    view = Utils.findRequiredView(source, R.id.cl_user, "method 'onViewClicked'");
    view2131296351 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_sign, "method 'onViewClicked'");
    view2131296330 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_charge, "method 'onViewClicked'");
    view2131296324 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_read_histroy, "method 'onViewClicked'");
    view2131296347 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_charge_histroy, "method 'onViewClicked'");
    view2131296346 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_subscribe_histroy, "method 'onViewClicked'");
    view2131296350 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_reward_histroy, "method 'onViewClicked'");
    view2131296348 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_auto_subscribe_manage, "method 'onViewClicked'");
    view2131296345 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Settings goes to its own handler, not onViewClicked.
    view = Utils.findRequiredView(source, R.id.cl_setting, "method 'onSettingClicked'");
    view2131296349 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSettingClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MineFragment target = this.target;
    // A second unbind throws, because target is cleared on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields stops the fragment holding views after its layout is released.
    target.mNameTv = null;
    target.mUserIdTv = null;
    target.mUserHeadIv = null;
    target.mBanlanceValueTv = null;

    // Each listener captures target, so removing it drops the reference from the view back to the
    // fragment; the view fields are then cleared as well.
    view2131296351.setOnClickListener(null);
    view2131296351 = null;
    view2131296330.setOnClickListener(null);
    view2131296330 = null;
    view2131296324.setOnClickListener(null);
    view2131296324 = null;
    view2131296347.setOnClickListener(null);
    view2131296347 = null;
    view2131296346.setOnClickListener(null);
    view2131296346 = null;
    view2131296350.setOnClickListener(null);
    view2131296350 = null;
    view2131296348.setOnClickListener(null);
    view2131296348 = null;
    view2131296345.setOnClickListener(null);
    view2131296345 = null;
    view2131296349.setOnClickListener(null);
    view2131296349 = null;
  }
}
