/*
 * Binds AutoSubscribeManageActivity's error message text view by id and clears that binding on
 * unbind. The one-argument constructor searches the window's decor view. unbind works only once: a
 * second call throws IllegalStateException.
 */
package com.quatetix.cpsreader.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quatetix.cpsreader.R;

public class AutoSubscribeManageActivity_ViewBinding implements Unbinder {
  private AutoSubscribeManageActivity target;

  @UiThread
  public AutoSubscribeManageActivity_ViewBinding(AutoSubscribeManageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AutoSubscribeManageActivity_ViewBinding(AutoSubscribeManageActivity target, View source) {
    this.target = target;

    // Throws if tv_error_message is absent from source or is not a TextView.
    target.mErrorMessageTv = Utils.findRequiredViewAsType(source, R.id.tv_error_message, "field 'mErrorMessageTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AutoSubscribeManageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call hit the exception above.
    this.target = null;

    target.mErrorMessageTv = null;
  }
}
