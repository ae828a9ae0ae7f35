/*
 * Fills HistroyRecordActivity's four annotated view fields by looking up their ids under a source
 * view, and clears them again in unbind. The one-argument constructor searches the window's decor
 * view, so the content view must already be set. findRequiredViewAsType fails when an id is
 * missing or of the wrong type, naming the field in its message.
 */
package com.quatetix.cpsreader.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.CommonTabLayout;
import com.quatetix.cpsreader.R;

public class HistroyRecordActivity_ViewBinding implements Unbinder {
  private HistroyRecordActivity target;

  @UiThread
  public HistroyRecordActivity_ViewBinding(HistroyRecordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HistroyRecordActivity_ViewBinding(HistroyRecordActivity target, View source) {
    this.target = target;

    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", CommonTabLayout.class);
    target.mErrorIv = Utils.findRequiredViewAsType(source, R.id.iv_error, "field 'mErrorIv'", ImageView.class);
    target.mErrorMessageTv = Utils.findRequiredViewAsType(source, R.id.tv_error_message, "field 'mErrorMessageTv'", TextView.class);
    target.mErrorMoreTv = Utils.findRequiredViewAsType(source, R.id.tv_error_more, "field 'mErrorMoreTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HistroyRecordActivity target = this.target;
    // unbind works once: target is cleared first, so a second call throws instead of touching the
    // activity again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mErrorIv = null;
    target.mErrorMessageTv = null;
    target.mErrorMoreTv = null;
  }
}
