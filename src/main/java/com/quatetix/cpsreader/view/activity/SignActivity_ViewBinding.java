/*
 * Binds SignActivity's day-count, sign-button and info-text fields, and sends taps on the sign and
 * sign-detail buttons to onViewClicked. The sign button is found once and cast so it can serve as
 * both field and click target. unbind nulls the fields, removes both listeners, and throws if run
 * twice.
 */
package com.quatetix.cpsreader.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quatetix.cpsreader.R;

public class SignActivity_ViewBinding implements Unbinder {
    private SignActivity target;

    /**
     * Held only to detach the listeners in unbind; signDetailView has no matching activity field.
     */
    private View signBtnView;
    private View signDetailView;

    @UiThread
    public SignActivity_ViewBinding(SignActivity target) {
        // The root is the decor view, so the lookups cover the whole window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SignActivity_ViewBinding(final SignActivity target, View source) {
        this.target = target;

        View view;
        target.mSignDaysTv = Utils.findRequiredViewAsType(source, R.id.tv_sign_days, "field 'mSignDaysTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_sign, "field 'mSignBtn' and method 'onViewClicked'");
        // Throws if the found view is not a Button, with the field name in the message.
        target.mSignBtn = Utils.castView(view, R.id.btn_sign, "field 'mSignBtn'", Button.class);
        signBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mSignInfoTv = Utils.findRequiredViewAsType(source, R.id.tv_sign_info, "field 'mSignInfoTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_sign_detail, "method 'onViewClicked'");
        signDetailView = view;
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
        SignActivity target = this.target;
        // A second call finds target null and throws before touching any view.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSignDaysTv = null;
        target.mSignBtn = null;
        target.mSignInfoTv = null;

        signBtnView.setOnClickListener(null);
        signBtnView = null;
        signDetailView.setOnClickListener(null);
        signDetailView = null;
    }
}
