/*
 * Binds CheckNetworkActivity's domain field, button, progress bar and text view by id. Each button
 * click goes to onViewClicked, which toggles the diagnosis. unbind nulls the four fields, detaches
 * the button listener and refuses a second call.
 */
package com.quatetix.cpsreader.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quatetix.cpsreader.R;

public class CheckNetworkActivity_ViewBinding implements Unbinder {
  private CheckNetworkActivity target;

  private View btnView;

  @UiThread
  public CheckNetworkActivity_ViewBinding(CheckNetworkActivity target) {
    // With the window's decor view as root, each of the four ids must appear in the activity's
    // content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CheckNetworkActivity_ViewBinding(final CheckNetworkActivity target, View source) {
    this.target = target;

    View view;
    target.mDomainNameEt = Utils.findRequiredViewAsType(source, R.id.domainName, "field 'mDomainNameEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn, "field 'mBtn' and method 'onViewClicked'");
    target.mBtn = Utils.castView(view, R.id.btn, "field 'mBtn'", Button.class);
    btnView = view;
    // The debouncing listener drops a rapid second tap, so a double tap does not start a run and
    // at once cancel it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgressBar'", ProgressBar.class);
    target.mContentTv = Utils.findRequiredViewAsType(source, R.id.text, "field 'mContentTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CheckNetworkActivity target = this.target;
    // A second unbind finds the target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDomainNameEt = null;
    target.mBtn = null;
    target.mProgressBar = null;
    target.mContentTv = null;

    // The button is reached through the view saved here, because mBtn was nulled above.
    btnView.setOnClickListener(null);
    btnView = null;
  }
}
