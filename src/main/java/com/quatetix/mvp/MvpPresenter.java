package com.quatetix.mvp;

import android.support.annotation.UiThread;

/**
 * A presenter is attached to its view when the view is created and detached when the view goes
 * away. destroy is called once, when the presenter is no longer needed.
 */
public interface MvpPresenter<V extends MvpView> {

    @UiThread
    void attachView(V view);

    @UiThread
    void detachView();

    @UiThread
    void destroy();
}
