package com.quatetix.mvp;

import android.support.annotation.NonNull;
import android.support.annotation.UiThread;

import java.lang.ref.WeakReference;

/**
 * Holds the view in a weak reference. Actions reach the view only while it is attached; an action
 * run while no view is attached is dropped.
 */
public class MvpBasePresenter<V extends MvpView> implements MvpPresenter<V> {

    /**
     * Something to do with the view.
     */
    public interface ViewAction<V> {
        void run(@NonNull V view);
    }

    private WeakReference<V> viewRef;

    @UiThread
    @Override
    public void attachView(V view) {
        viewRef = new WeakReference<>(view);
    }

    @UiThread
    @Override
    public void detachView() {
        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }
    }

    @UiThread
    @Override
    public void destroy() {
        detachView();
    }

    /**
     * Runs the action at once if a view is attached, otherwise does nothing.
     */
    protected void ifViewAttached(@NonNull ViewAction<V> action) {
        V view = viewRef == null ? null : viewRef.get();
        if (view != null) {
            action.run(view);
        }
    }

    /**
     * Same as ifViewAttached.
     */
    protected void runOnView(@NonNull ViewAction<V> action) {
        ifViewAttached(action);
    }
}
