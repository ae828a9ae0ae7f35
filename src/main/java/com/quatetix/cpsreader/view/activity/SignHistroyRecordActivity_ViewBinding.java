/*
 * Binds the single tab-layout field of SignHistroyRecordActivity under a root view and clears it
 * on unbind. No clicks are bound here, and a second unbind throws IllegalStateException.
 */
package com.quatetix.cpsreader.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.CommonTabLayout;
import com.quatetix.cpsreader.R;

public class SignHistroyRecordActivity_ViewBinding implements Unbinder {
    private SignHistroyRecordActivity target;

    @UiThread
    public SignHistroyRecordActivity_ViewBinding(SignHistroyRecordActivity target) {
        // Using the decor view as the root means the tab layout is found anywhere in the window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SignHistroyRecordActivity_ViewBinding(SignHistroyRecordActivity target, View source) {
        this.target = target;

        // Throws if tab_layout is missing or is not a CommonTabLayout.
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", CommonTabLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SignHistroyRecordActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTabLayout = null;

    }
}
