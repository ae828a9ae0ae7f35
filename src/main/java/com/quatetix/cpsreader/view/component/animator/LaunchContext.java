package com.quatetix.cpsreader.view.component.animator;

import android.view.View;

/**
 * Runs the given launch animation on the given view.
 */
public class LaunchContext {

    private ILaunch mLaunch;
    private View mView;

    public LaunchContext(ILaunch launch, View view) {
        mLaunch = launch;
        mView = view;
    }

    public void launch(ILaunch.Callback callback) {
        mLaunch.launch(mView, callback);
    }
}
