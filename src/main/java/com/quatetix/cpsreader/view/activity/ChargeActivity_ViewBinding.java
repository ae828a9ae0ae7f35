/*
 * Binds a ChargeActivity to its layout: the two-argument constructor finds five views by id,
 * stores them in the activity's fields, and attaches click listeners that forward to the
 * activity's handlers. The two payment icons share onViewClicked, and the charge button calls
 * onChargeBtnClicked. unbind reverses this and works only once per binding.
 */
package com.quatetix.cpsreader.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quatetix.cpsreader.R;
import com.quatetix.cpsreader.widget.AutoHeightGridView;

public class ChargeActivity_ViewBinding implements Unbinder {
  private ChargeActivity target;

  private View alipayIvView;

  private View weichatIvView;

  private View chargeBtnView;

  @UiThread
  public ChargeActivity_ViewBinding(ChargeActivity target) {
    // The window's decor view is the search root, so every id must be somewhere in the activity's
    // content, or the required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChargeActivity_ViewBinding(final ChargeActivity target, View source) {
    this.target = target;

    View view;
    target.mChargeProductGv = Utils.findRequiredViewAsType(source, R.id.gv_charge_value, "field 'mChargeProductGv'", AutoHeightGridView.class);
    target.mChargeValueTv = Utils.findRequiredViewAsType(source, R.id.tv_charge_value, "field 'mChargeValueTv'", TextView.class);
    // The description names both the field and the method, so a failed lookup reports everything
    // that depended on this view.
    view = Utils.findRequiredView(source, R.id.iv_charge_alipay, "field 'mChargeAlipayIv' and method 'onViewClicked'");
    target.mChargeAlipayIv = Utils.castView(view, R.id.iv_charge_alipay, "field 'mChargeAlipayIv'", ImageView.class);
    alipayIvView = view;
    // Both payment icons pass the clicked view to the same handler, so the activity must tell them
    // apart by that view; the debouncing listener drops a rapid repeat tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_charge_weichat, "field 'mChargeWeichatIv' and method 'onViewClicked'");
    target.mChargeWeichatIv = Utils.castView(view, R.id.iv_charge_weichat, "field 'mChargeWeichatIv'", ImageView.class);
    weichatIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_charge, "field 'mChargeBtn' and method 'onChargeBtnClicked'");
    target.mChargeBtn = Utils.castView(view, R.id.btn_charge, "field 'mChargeBtn'", Button.class);
    chargeBtnView = view;
    // Unlike the icons, the charge button calls a handler that takes no view argument.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onChargeBtnClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChargeActivity target = this.target;
    // The target is nulled first, so a second unbind finds it null and throws instead of clearing
    // the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mChargeProductGv = null;
    target.mChargeValueTv = null;
    target.mChargeAlipayIv = null;
    target.mChargeWeichatIv = null;
    target.mChargeBtn = null;

    // The listeners are removed through the views saved here, because the activity's fields were
    // already nulled above.
    alipayIvView.setOnClickListener(null);
    alipayIvView = null;
    weichatIvView.setOnClickListener(null);
    weichatIvView = null;
    chargeBtnView.setOnClickListener(null);
    chargeBtnView = null;
  }
}
