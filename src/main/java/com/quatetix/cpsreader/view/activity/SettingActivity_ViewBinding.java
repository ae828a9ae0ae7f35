/*
 * Binds SettingActivity's three fields and sends taps on the five setting rows to its
 * onViewClicked. The account row is both a field and a click target, so it is found once and then
 * cast. The five tappable views are kept here so unbind can remove their listeners. unbind also
 * clears the activity's fields and can run only once.
 */
package com.quatetix.cpsreader.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quatetix.cpsreader.R;
import com.quatetix.cpsreader.widget.SwitchButton;

public class SettingActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind, which marks the binding as already cleared.
     */
    private SettingActivity target;

    /**
     * Views remembered only so unbind can detach their listeners; apart from the account row, the
     * activity has no field for them.
     */
    private View switchAccountView;
    private View checkNetView;
    private View addLikeView;
    private View connectView;
    private View aboutView;

    @UiThread
    public SettingActivity_ViewBinding(SettingActivity target) {
        // Using the decor view as the root means ids are resolved across the activity's whole
        // window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SettingActivity_ViewBinding(final SettingActivity target, View source) {
        this.target = target;

        View view;
        target.mCbKeyturn = Utils.findRequiredViewAsType(source, R.id.cb_keyturn, "field 'mCbKeyturn'", CheckBox.class);
        // One lookup serves both the field and the click binding. castView then checks the view
        // against RelativeLayout and throws if it differs, with the field named in the message.
        view = Utils.findRequiredView(source, R.id.rl_switch_account, "field 'mSwitchAccountView' and method 'onViewClicked'");
        target.mSwitchAccountView = Utils.castView(view, R.id.rl_switch_account, "field 'mSwitchAccountView'", RelativeLayout.class);
        switchAccountView = view;
        // The listener keeps a reference to target and calls its onViewClicked.
        // DebouncingOnClickListener suppresses clicks that arrive in quick succession before
        // calling doClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mNightModeSwitchBtn = Utils.findRequiredViewAsType(source, R.id.switch_nightmode, "field 'mNightModeSwitchBtn'", SwitchButton.class);
        // This row is only a click target, so the view reference lives nowhere but in this class.
        view = Utils.findRequiredView(source, R.id.rl_check_net, "method 'onViewClicked'");
        checkNetView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_add_like, "method 'onViewClicked'");
        addLikeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_connect, "method 'onViewClicked'");
        connectView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_about, "method 'onViewClicked'");
        aboutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SettingActivity target = this.target;
        // Checking target first makes a repeated unbind throw IllegalStateException before any
        // listener is touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCbKeyturn = null;
        target.mSwitchAccountView = null;
        target.mNightModeSwitchBtn = null;

        // Setting the listener to null drops the anonymous listener, and with it the row's
        // reference back to the activity.
        switchAccountView.setOnClickListener(null);
        switchAccountView = null;
        checkNetView.setOnClickListener(null);
        checkNetView = null;
        addLikeView.setOnClickListener(null);
        addLikeView = null;
        connectView.setOnClickListener(null);
        connectView = null;
        aboutView.setOnClickListener(null);
        aboutView = null;
    }
}
