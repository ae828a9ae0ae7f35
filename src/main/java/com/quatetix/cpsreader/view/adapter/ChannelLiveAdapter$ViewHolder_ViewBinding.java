/*
 * Binds the cover image and content text views of a live-entry holder from its item view, and
 * clears them on unbind.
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
 * Both lookups are required, so the top and common live layouts must each contain iv_cover and
 * tv_content.
 */
public class ChannelLiveAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ChannelLiveAdapter.ViewHolder target;

  @UiThread
  public ChannelLiveAdapter$ViewHolder_ViewBinding(ChannelLiveAdapter.ViewHolder target, View source) {
    this.target = target;

    target.mCoverIv = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'mCoverIv'", ImageView.class);
    target.mContentTv = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mContentTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChannelLiveAdapter.ViewHolder target = this.target;
    // A cleared target signals an earlier unbind; calling again throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCoverIv = null;
    target.mContentTv = null;
  }
}
