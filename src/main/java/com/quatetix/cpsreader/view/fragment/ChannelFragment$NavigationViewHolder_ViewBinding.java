/*
 * Binds the five clickable areas of ChannelFragment.NavigationViewHolder by id as plain Views and
 * clears them again in unbind.
 */
package com.quatetix.cpsreader.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quatetix.cpsreader.R;

public class ChannelFragment$NavigationViewHolder_ViewBinding implements Unbinder {
  private ChannelFragment.NavigationViewHolder target;

  @UiThread
  public ChannelFragment$NavigationViewHolder_ViewBinding(ChannelFragment.NavigationViewHolder target,
      View source) {
    this.target = target;

    // findRequiredView throws IllegalStateException naming the field when an id is missing from
    // the item layout. A layout lacking any tile therefore fails as soon as the holder is created.
    target.mRankingView = Utils.findRequiredView(source, R.id.rl_ranking, "field 'mRankingView'");
    target.mAllClassView = Utils.findRequiredView(source, R.id.rl_all_class, "field 'mAllClassView'");
    target.mFreeView = Utils.findRequiredView(source, R.id.rl_free, "field 'mFreeView'");
    target.mFullbooksView = Utils.findRequiredView(source, R.id.rl_fullbooks, "field 'mFullbooksView'");
    target.mSearchView = Utils.findRequiredView(source, R.id.ll_search, "field 'mSearchView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ChannelFragment.NavigationViewHolder target = this.target;
    // target is nulled before the fields are cleared, so calling unbind a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRankingView = null;
    target.mAllClassView = null;
    target.mFreeView = null;
    target.mFullbooksView = null;
    target.mSearchView = null;
  }
}
