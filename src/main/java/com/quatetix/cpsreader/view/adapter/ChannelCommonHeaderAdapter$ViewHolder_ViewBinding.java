/*
 * Looks up the header and "more" text views in a holder's item view and stores them on its fields,
 * then nulls those fields again in unbind.
 */
package com.quatetix.cpsreader.view.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quatetix.cpsreader.R;

/**
 * The constructor fills both fields at once, and findRequiredViewAsType fails if either id is
 * missing from the layout.
 */
public class ChannelCommonHeaderAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ChannelCommonHeaderAdapter.ViewHolder target;

  @UiThread
  public ChannelCommonHeaderAdapter$ViewHolder_ViewBinding(ChannelCommonHeaderAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.mHeaderTv = Utils.findRequiredViewAsType(source, R.id.tv_header, "field 'mHeaderTv'", TextView.class);
    target.mMoreTv = Utils.findRequiredViewAsType(source, R.id.tv_more, "field 'mMoreTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChannelCommonHeaderAdapter.ViewHolder target = this.target;
    // A null target means unbind has already run, so a second call throws instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHeaderTv = null;
    target.mMoreTv = null;
  }
}
