/*
 * Assigns AlertDialogFragment's mContentTv from the tv_content view in the given root and clears
 * it on unbind; target is nulled first, so a second unbind throws.
 */
package com.quatetix.cpsreader.view.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quatetix.cpsreader.R;

public class AlertDialogFragment_ViewBinding implements Unbinder {
    private AlertDialogFragment target;

    @UiThread
    public AlertDialogFragment_ViewBinding(AlertDialogFragment target, View source) {
        this.target = target;

        // Throws if tv_content is missing or is not a TextView.
        target.mContentTv = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mContentTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AlertDialogFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mContentTv = null;
    }
}
