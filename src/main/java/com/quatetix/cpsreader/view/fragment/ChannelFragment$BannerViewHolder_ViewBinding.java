/*
 * Binds the Banner of ChannelFragment.BannerViewHolder from its item view and clears it again in
 * unbind.
 */
package com.quatetix.cpsreader.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quatetix.cpsreader.R;
import com.youth.banner.Banner;

public class ChannelFragment$BannerViewHolder_ViewBinding implements Unbinder {
  private ChannelFragment.BannerViewHolder target;

  @UiThread
  public ChannelFragment$BannerViewHolder_ViewBinding(ChannelFragment.BannerViewHolder target,
      View source) {
    this.target = target;

    target.mBannerView = Utils.findRequiredViewAsType(source, R.id.banner, "field 'mBannerView'", Banner.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChannelFragment.BannerViewHolder target = this.target;
    // A null target means unbind already ran, so a second call throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBannerView = null;
  }
}
