/*
 * Base fragment that inflates its layout once per instance and returns that same view each time
 * the view is recreated. ButterKnife is bound again on each creation and unbound in onDestroyView.
 * initViews and initData run only on the first onViewCreated.
 */
package com.quatetix.cpsreader.view.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Fragment without a presenter, set up like BaseMvpLceViewStateFragment: one content view per
 * fragment instance, reused each time the view is recreated.
 */
public abstract class BaseFragment extends Fragment {

    private View mContentView;
    private Unbinder mUnbinder;
    private boolean isInit;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mContentView == null) {
            mContentView = inflater.inflate(getLayoutId(), container, false);
        }
        mUnbinder = ButterKnife.bind(this, mContentView);
        // A kept view may still be attached to the old container, and a view can have only one
        // parent, so it is detached before being returned.
        ViewGroup parent = (ViewGroup) mContentView.getParent();
        if (parent != null) {
            parent.removeView(mContentView);
        }
        return mContentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // On later view creations the kept view already holds its state, so setup is skipped.
        if (!isInit) {
            isInit = true;
            initViews(mContentView);
            initData();
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mUnbinder.unbind();
    }


    protected abstract void initViews(View mContentView);

    protected abstract int getLayoutId();

    protected abstract void initData();
}
