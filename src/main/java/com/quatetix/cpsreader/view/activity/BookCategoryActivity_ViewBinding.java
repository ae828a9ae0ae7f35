/*
 * Binds BookCategoryActivity's chapter-count and sort-toggle views by id and routes sort clicks to
 * onViewClicked. The sort view is kept in viewSwitchSort so that unbind can detach its click
 * listener. unbind nulls the activity's bound fields and works only once: a second call throws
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

public class BookCategoryActivity_ViewBinding implements Unbinder {
  private BookCategoryActivity target;

  /**
   * Kept only so unbind can remove the click listener it set.
   */
  private View viewSwitchSort;

  @UiThread
  public BookCategoryActivity_ViewBinding(BookCategoryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BookCategoryActivity_ViewBinding(final BookCategoryActivity target, View source) {
    this.target = target;

    target.mTotalChapterCountTv = Utils.findRequiredViewAsType(source, R.id.tv_total_chapter_count, "field 'mTotalChapterCountTv'", TextView.class);
    View view;
    // One lookup serves both the mSwitchSortTv field and the click handler, so a missing view
    // fails with a message naming both.
    view = Utils.findRequiredView(source, R.id.tv_switch_sort, "field 'mSwitchSortTv' and method 'onViewClicked'");
    target.mSwitchSortTv = Utils.castView(view, R.id.tv_switch_sort, "field 'mSwitchSortTv'", TextView.class);
    viewSwitchSort = view;
    // DebouncingOnClickListener ignores clicks that come too quickly after one another, so a fast
    // double tap does not flip the sort twice.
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
    BookCategoryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call hit the exception above.
    this.target = null;

    target.mTotalChapterCountTv = null;
    target.mSwitchSortTv = null;

    // Detaching the listener stops a later click from calling into an activity whose fields are
    // now null.
    viewSwitchSort.setOnClickListener(null);
    viewSwitchSort = null;
  }
}
