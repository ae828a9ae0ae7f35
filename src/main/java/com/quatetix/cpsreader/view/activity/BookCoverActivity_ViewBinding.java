/*
 * Connects BookCoverActivity to its layout. The constructor finds each needed view under a source
 * view, which is the window's decor view by default, and stores it in the activity's field. Each
 * clickable view gets a debouncing listener that passes taps to onViewClicked or
 * onUserViewClicked. This binder also keeps those clickable views in its own fields so that unbind
 * can detach their listeners. unbind clears the activity's view fields and listeners once, and a
 * second call throws.
 */
package com.quatetix.cpsreader.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quatetix.cpsreader.R;
import com.quatetix.cpsreader.widget.ActivityLinearLayout;

public class BookCoverActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private BookCoverActivity target;

  /**
   * Each view that got a click listener is held here only so that unbind can remove the listener.
   */
  private View bookcoverView;

  private View expandView;

  private View followView;

  private View backView;

  private View shareView;

  private View categoryView;

  private View rewardHistoryView;

  private View readView;

  private View rewardView;

  @UiThread
  public BookCoverActivity_ViewBinding(BookCoverActivity target) {
    // The decor view is used as the root so that any view in the activity's window can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BookCoverActivity_ViewBinding(final BookCoverActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing, and the description names the field and method
    // in the error. castView then checks that the view is an ImageView.
    view = Utils.findRequiredView(source, R.id.iv_bookcover, "field 'mBookcoverIv' and method 'onViewClicked'");
    target.mBookcoverIv = Utils.castView(view, R.id.iv_bookcover, "field 'mBookcoverIv'", ImageView.class);
    bookcoverView = view;
    // DebouncingOnClickListener drops clicks that follow another too closely, so a quick double
    // tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Views with no click handler are found and type-checked in one call.
    target.mBooknameTv = Utils.findRequiredViewAsType(source, R.id.tv_bookname, "field 'mBooknameTv'", TextView.class);
    target.mAuthorTv = Utils.findRequiredViewAsType(source, R.id.tv_author, "field 'mAuthorTv'", TextView.class);
    target.mBookstatusAndNumTv = Utils.findRequiredViewAsType(source, R.id.tv_bookstatus_and_num, "field 'mBookstatusAndNumTv'", TextView.class);
    target.mBookTagsLl = Utils.findRequiredViewAsType(source, R.id.ll_book_tags, "field 'mBookTagsLl'", ActivityLinearLayout.class);
    target.mIntroTv = Utils.findRequiredViewAsType(source, R.id.tv_intro, "field 'mIntroTv'", TextView.class);
    target.mIntroLongTv = Utils.findRequiredViewAsType(source, R.id.tv_intro_long, "field 'mIntroLongTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_expand, "field 'mExpandTv' and method 'onViewClicked'");
    target.mExpandTv = Utils.castView(view, R.id.tv_expand, "field 'mExpandTv'", TextView.class);
    expandView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Follow and reward go to onUserViewClicked, which checks login first. The other clickable
    // views go to onViewClicked.
    view = Utils.findRequiredView(source, R.id.tv_follow, "field 'mFollowTv' and method 'onUserViewClicked'");
    target.mFollowTv = Utils.castView(view, R.id.tv_follow, "field 'mFollowTv'", TextView.class);
    followView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onUserViewClicked(v);
      }
    });
    target.mCategoryTv = Utils.findRequiredViewAsType(source, R.id.tv_category, "field 'mCategoryTv'", TextView.class);
    target.mBookRewardInfoGv = Utils.findRequiredViewAsType(source, R.id.gv_reward_list, "field 'mBookRewardInfoGv'", GridView.class);
    target.mSameBookGv = Utils.findRequiredViewAsType(source, R.id.gv_samework, "field 'mSameBookGv'", GridView.class);
    // Back, share, category, reward history and read have no field in the activity, so only the
    // listener and this binder's reference are set.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_share, "method 'onViewClicked'");
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_category, "method 'onViewClicked'");
    categoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_reward_histroy, "method 'onViewClicked'");
    rewardHistoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_read, "method 'onViewClicked'");
    readView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_reward, "method 'onUserViewClicked'");
    rewardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onUserViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BookCoverActivity target = this.target;
    // A null target means unbind has already run, so a second call throws instead of touching
    // cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields is what the delayed intro check in fillWithData tests for when the
    // views go away before it runs.
    target.mBookcoverIv = null;
    target.mBooknameTv = null;
    target.mAuthorTv = null;
    target.mBookstatusAndNumTv = null;
    target.mBookTagsLl = null;
    target.mIntroTv = null;
    target.mIntroLongTv = null;
    target.mExpandTv = null;
    target.mFollowTv = null;
    target.mCategoryTv = null;
    target.mBookRewardInfoGv = null;
    target.mSameBookGv = null;

    // Removing each listener stops the views from holding the anonymous listeners, which reference
    // the activity.
    bookcoverView.setOnClickListener(null);
    bookcoverView = null;
    expandView.setOnClickListener(null);
    expandView = null;
    followView.setOnClickListener(null);
    followView = null;
    backView.setOnClickListener(null);
    backView = null;
    shareView.setOnClickListener(null);
    shareView = null;
    categoryView.setOnClickListener(null);
    categoryView = null;
    rewardHistoryView.setOnClickListener(null);
    rewardHistoryView = null;
    readView.setOnClickListener(null);
    readView = null;
    rewardView.setOnClickListener(null);
    rewardView = null;
  }
}
