/*
 * Connects the four @BindView fields of ReadSettingDialog to views found by id in the dialog
 * layout, and clears them again when unbind is called.
 */
package com.quatetix.cpsreader.view.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quatetix.cpsreader.R;

public class ReadSettingDialog_ViewBinding implements Unbinder {
  private ReadSettingDialog target;

  @UiThread
  public ReadSettingDialog_ViewBinding(ReadSettingDialog target) {
    // Uses the dialog window's decor view as the search root, so the dialog's window and content
    // must already exist when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReadSettingDialog_ViewBinding(ReadSettingDialog target, View source) {
    this.target = target;

    // The lookups go through the "required" helper, whose last argument names the field in the
    // error raised if an id is missing from the layout.
    target.mSettingView = Utils.findRequiredView(source, R.id.ll_read_setting_menu, "field 'mSettingView'");
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    target.mDotOneView = Utils.findRequiredView(source, R.id.v_dot_one, "field 'mDotOneView'");
    target.mDotTwoView = Utils.findRequiredView(source, R.id.v_dot_two, "field 'mDotTwoView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ReadSettingDialog target = this.target;
    // Unbinding is one-shot, and a second call throws. Afterwards the dialog's bound fields are
    // null, which setBackgroundColor guards against.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSettingView = null;
    target.mViewPager = null;
    target.mDotOneView = null;
    target.mDotTwoView = null;
  }
}
