package com.quatetix.cpsreader.view.component.navigationbar.impl;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quatetix.cpsreader.view.component.navigationbar.INavigationBar;

/**
 * builder() inflates bindLayoutId() and inserts it as child 0 of params.parent, so the bar sits
 * above the rest of the parent's content. Views are looked up inside the bar only.
 */
public abstract class AbsNavigationBar<P extends AbsNavigationBar.Builder.NavigationParams> implements INavigationBar {

    private P mParams;
    private View mNavigationView;

    public AbsNavigationBar(P params) {
        mParams = params;
    }

    public P getParams() {
        return mParams;
    }

    @Override
    public void builder() {
        mNavigationView = LayoutInflater.from(mParams.context).inflate(bindLayoutId(), mParams.parent, false);
        mParams.parent.addView(mNavigationView, 0);
    }

    /**
     * Only valid after builder() has inflated the bar.
     */
    protected View findViewById(int viewId) {
        return mNavigationView.findViewById(viewId);
    }

    public static abstract class Builder {

        public Builder(Context context, ViewGroup parent) {
        }

        public abstract AbsNavigationBar build();

        /**
         * The context inflates the bar and the parent receives it.
         */
        public static class NavigationParams {
            public Context context;
            public ViewGroup parent;

            public NavigationParams(Context context, ViewGroup parent) {
                this.context = context;
                this.parent = parent;
            }
        }
    }
}
