/*
 * Finds the cover image, content text and recommend-count text views in a holder's item view and
 * assigns them to its fields. unbind reverses this exactly once.
 */
package com.quatetix.cpsreader.view.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quatetix.cpsreader.R;

/**
 * Every lookup is required, so both daily-recommendation layouts must contain iv_cover, tv_content
 * and tv_recommend_count, or construction fails.
 */
public class ChannelDialyRecommendAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ChannelDialyRecommendAdapter.ViewHolder target;

  @UiThread
  public ChannelDialyRecommendAdapter$ViewHolder_ViewBinding(ChannelDialyRecommendAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.mCoverIv = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'mCoverIv'", ImageView.class);
    target.mContentTv = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mContentTv'", TextView.class);
    target.mRecommendTv = Utils.findRequiredViewAsType(source, R.id.tv_recommend_count, "field 'mRecommendTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChannelDialyRecommendAdapter.ViewHolder target = this.target;
    // The target is nulled before the fields, so any repeated unbind hits this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCoverIv = null;
    target.mContentTv = null;
    target.mRecommendTv = null;
  }
}
