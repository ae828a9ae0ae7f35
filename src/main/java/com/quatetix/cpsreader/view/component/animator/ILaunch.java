package com.quatetix.cpsreader.view.component.animator;

import android.view.View;

/**
 * A launch-page animation. Callback.call runs once the animation has ended.
 */
public interface ILaunch {

    void launch(View view, Callback callback);

    interface Callback {
        void call();
    }
}
