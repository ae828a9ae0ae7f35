/*
 * Connects SearchActivity's views to its fields and sends taps on the cancel text and the
 * clear-history button to its onViewClicked. The constructor looks up every view under one root
 * view. It assigns four activity fields and keeps the two tappable views here. unbind undoes all
 * of this and can run only once.
 */
package com.quatetix.cpsreader.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quatetix.cpsreader.R;
import com.quatetix.cpsreader.widget.ClearEditText;
import com.quatetix.cpsreader.widget.TagCloudLayout;

public class SearchActivity_ViewBinding implements Unbinder {
    /**
     * The activity being bound. unbind sets it to null, which is how a second unbind is detected.
     */
    private SearchActivity target;

    /**
     * Kept only so unbind can detach the click listener installed on this view.
     */
    private View tvCancelView;
    private View btnClearHisView;

    @UiThread
    public SearchActivity_ViewBinding(SearchActivity target) {
        // Using the window's decor view as the root means each id is looked up across the whole
        // activity layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SearchActivity_ViewBinding(final SearchActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is missing under source, and the AsType form also
        // throws on a wrong class. A layout change therefore fails here instead of leaving a null
        // field.
        target.mSearchEt = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'mSearchEt'", ClearEditText.class);
        target.mSearchRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_search, "field 'mSearchRecyclerView'", RecyclerView.class);
        target.mSuggestionView = Utils.findRequiredView(source, R.id.ll_search_suggestion, "field 'mSuggestionView'");
        target.mHistroyTagCloud = Utils.findRequiredViewAsType(source, R.id.his_container, "field 'mHistroyTagCloud'", TagCloudLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onViewClicked'");
        tvCancelView = view;
        // Both taps call the same onViewClicked and pass the tapped view as their only
        // distinguishing argument.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_clear_his, "method 'onViewClicked'");
        btnClearHisView = view;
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
        SearchActivity target = this.target;
        // A repeated unbind finds target already null and throws before any field or listener is
        // touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSearchEt = null;
        target.mSearchRecyclerView = null;
        target.mSuggestionView = null;
        target.mHistroyTagCloud = null;

        tvCancelView.setOnClickListener(null);
        tvCancelView = null;
        btnClearHisView.setOnClickListener(null);
        btnClearHisView = null;
    }
}
