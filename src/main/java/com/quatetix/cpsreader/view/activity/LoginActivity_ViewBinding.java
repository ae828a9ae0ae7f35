/*
 * Connects LoginActivity's bound fields and click handler to views in its layout, and undoes this
 * in unbind. The constructor looks up tv_protocol and progress_bar into the activity's fields and
 * attaches a debouncing click listener to each of the three login rows, each forwarding to
 * onViewClicked. The rows are also kept in fields here so unbind can detach their listeners.
 * unbind clears the target, its fields and the listeners, and a second call throws
 * IllegalStateException.
 */
package com.quatetix.cpsreader.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quatetix.cpsreader.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  private View qqLoginView;

  private View weichatLoginView;

  private View weiboLoginView;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Uses the window's decor view as the root under which every id is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, and the description string names the field or
    // method in that error.
    target.mProtocolTv = Utils.findRequiredViewAsType(source, R.id.tv_protocol, "field 'mProtocolTv'", TextView.class);
    target.mLoadingView = Utils.findRequiredView(source, R.id.progress_bar, "field 'mLoadingView'");
    view = Utils.findRequiredView(source, R.id.ll_qq_login, "method 'onViewClicked'");
    qqLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_weichat_login, "method 'onViewClicked'");
    weichatLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_weibo_login, "method 'onViewClicked'");
    weiboLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // target is nulled first so that a repeated unbind fails here instead of touching cleared
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProtocolTv = null;
    target.mLoadingView = null;

    // Detaching the listeners drops their references to the activity through the captured target.
    qqLoginView.setOnClickListener(null);
    qqLoginView = null;
    weichatLoginView.setOnClickListener(null);
    weichatLoginView = null;
    weiboLoginView.setOnClickListener(null);
    weiboLoginView = null;
  }
}
