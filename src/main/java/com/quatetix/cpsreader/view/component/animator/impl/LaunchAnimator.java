/*
 * Implements ILaunch with an ObjectAnimator on the view's alpha, and calls the caller's callback
 * from the animator's end listener, so the callback runs only once the fade has ended.
 */
package com.quatetix.cpsreader.view.component.animator.impl;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;

import com.quatetix.cpsreader.view.component.animator.ILaunch;

/**
 * Fades the launch view in from half transparent over one second.
 */
public class LaunchAnimator implements ILaunch {

    private static final long DURATION = 1000;

    @Override
    public void launch(View view, final Callback callback) {
        // Alpha starts at 0.5, so a view already at full alpha first drops to half and is never
        // fully invisible.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.ALPHA, 0.5f, 1f);
        animator.setDuration(DURATION);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                callback.call();
            }
        });
        animator.start();
    }
}
