/*
 * Connects MainActivity's content container and its three tab rows to the layout, and undoes this
 * in unbind. Each row is looked up once, cast into its LinearLayout field, kept in a private field
 * here and given a debouncing click listener that forwards to onViewClicked. unbind nulls the
 * target and its fields, detaches the three listeners, and throws IllegalStateException on a
 * second call.
 */
package com.quatetix.cpsreader.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quatetix.cpsreader.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  private View bookshelfView;

  private View findView;

  private View mineView;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Searches for every id under the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    target.mContentfl = Utils.findRequiredViewAsType(source, R.id.frame_content, "field 'mContentfl'", FrameLayout.class);
    // One lookup serves both the field and the click handler; castView throws if the view is not a
    // LinearLayout.
    view = Utils.findRequiredView(source, R.id.ll_bookshelf, "field 'mBookshelfView' and method 'onViewClicked'");
    target.mBookshelfView = Utils.castView(view, R.id.ll_bookshelf, "field 'mBookshelfView'", LinearLayout.class);
    // Kept here so unbind can still reach the row after the activity's field is set to null.
    bookshelfView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_find, "field 'mFindView' and method 'onViewClicked'");
    target.mFindView = Utils.castView(view, R.id.ll_find, "field 'mFindView'", LinearLayout.class);
    findView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_mine, "field 'mMineView' and method 'onViewClicked'");
    target.mMineView = Utils.castView(view, R.id.ll_mine, "field 'mMineView'", LinearLayout.class);
    mineView = view;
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
    MainActivity target = this.target;
    // target is nulled before anything else, so a repeated unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContentfl = null;
    target.mBookshelfView = null;
    target.mFindView = null;
    target.mMineView = null;

    // Removing the listeners drops the references to the activity held through the captured
    // target.
    bookshelfView.setOnClickListener(null);
    bookshelfView = null;
    findView.setOnClickListener(null);
    findView = null;
    mineView.setOnClickListener(null);
    mineView = null;
  }
}
