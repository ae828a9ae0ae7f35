/*
 * Links a ChannelBookGridAdapter.ViewHolder to its row layout. The constructor finds the cover
 * image, name and author views by id and stores them in the holder's fields. unbind sets those
 * fields back to null.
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

public class ChannelBookGridAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ChannelBookGridAdapter.ViewHolder target;

  @UiThread
  public ChannelBookGridAdapter$ViewHolder_ViewBinding(ChannelBookGridAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup requires a view with that id and type. The quoted field name is used in the
    // error raised when the view is missing.
    target.mBookCoverIv = Utils.findRequiredViewAsType(source, R.id.iv_bookcover, "field 'mBookCoverIv'", ImageView.class);
    target.mBookNameTv = Utils.findRequiredViewAsType(source, R.id.tv_bookname, "field 'mBookNameTv'", TextView.class);
    target.mAuthorTv = Utils.findRequiredViewAsType(source, R.id.tv_author, "field 'mAuthorTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChannelBookGridAdapter.ViewHolder target = this.target;
    // The target is cleared before the fields, so a second unbind throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBookCoverIv = null;
    target.mBookNameTv = null;
    target.mAuthorTv = null;
  }
}
