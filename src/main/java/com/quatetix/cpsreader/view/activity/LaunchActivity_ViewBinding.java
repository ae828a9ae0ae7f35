/*
 * Sets LaunchActivity's launch-background view from R.id.rl_launch_bg under a source view and
 * clears it in unbind. The one-argument constructor searches the window's decor view.
 * findRequiredView fails when the id is absent, naming the field in its message.
 */
package com.quatetix.cpsreader.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quatetix.cpsreader.R;

public class LaunchActivity_ViewBinding implements Unbinder {
  private LaunchActivity target;

  @UiThread
  public LaunchActivity_ViewBinding(LaunchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LaunchActivity_ViewBinding(LaunchActivity target, View source) {
    this.target = target;

    target.mDefaultLaunchView = Utils.findRequiredView(source, R.id.rl_launch_bg, "field 'mDefaultLaunchView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    LaunchActivity target = this.target;
    // Clearing target first means a second unbind throws rather than touching the activity again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDefaultLaunchView = null;
  }
}
