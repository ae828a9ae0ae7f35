/*
 * Fills BookshelfFragment's four annotated view fields from the inflated layout and sends taps on
 * the login text to onViewClicked. unbind undoes both.
 */
package com.quatetix.cpsreader.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quatetix.cpsreader.R;

public class BookshelfFragment_ViewBinding implements Unbinder {
  private BookshelfFragment target;

  private View loginTextView;

  @UiThread
  public BookshelfFragment_ViewBinding(final BookshelfFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException when an id is absent or of another type.
    // The quoted text names the field in that message.
    target.mLoginView = Utils.findRequiredViewAsType(source, R.id.rl_login, "field 'mLoginView'", RelativeLayout.class);
    target.mErrorIv = Utils.findRequiredViewAsType(source, R.id.iv_error, "field 'mErrorIv'", ImageView.class);
    target.mErrorMessageTv = Utils.findRequiredViewAsType(source, R.id.tv_error_message, "field 'mErrorMessageTv'", TextView.class);
    target.mErrorMoreTv = Utils.findRequiredViewAsType(source, R.id.tv_error_more, "field 'mErrorMoreTv'", TextView.class);
    // The login text view is kept in a field so unbind can detach its listener later.
    view = Utils.findRequiredView(source, R.id.tv_login, "method 'onViewClicked'");
    loginTextView = view;
    // DebouncingOnClickListener filters rapid repeated taps before forwarding to the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BookshelfFragment target = this.target;
    // Nulling target first makes a second unbind fail fast instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLoginView = null;
    target.mErrorIv = null;
    target.mErrorMessageTv = null;
    target.mErrorMoreTv = null;

    // The anonymous listener captures the fragment, so removing it and dropping the view reference
    // stops the login view from keeping the fragment reachable.
    loginTextView.setOnClickListener(null);
    loginTextView = null;
  }
}
