package com.quatetix.mvp;

import android.support.annotation.NonNull;
import android.support.annotation.UiThread;

import java.lang.ref.WeakReference;
import java.util.ArrayDeque;
import java.util.Queue;

/**
 * Like MvpBasePresenter, but an action given to onceViewAttached while no view is attached is
 * queued and run, in order, as soon as a view attaches.
 */
public class MvpQueuingBasePresenter<V extends MvpView> implements MvpPresenter<V> {

    /**
     * Something to do with the view.
     */
    public interface ViewAction<V> {
        void run(@NonNull V view);
    }

    private WeakReference<V> viewRef;
    private final Queue<ViewAction<V>> viewActionQueue = new ArrayDeque<>();

    @UiThread
    @Override
    public void attachView(V view) {
        viewRef = new WeakReference<>(view);
        runQueuedActions();
    }

    @UiThread
    @Override
    public void detachView() {
        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }
    }

    /**
     * Queued actions are dropped: there will be no view to run them on.
     */
    @UiThread
    @Override
    public void destroy() {
        detachView();
        viewActionQueue.clear();
    }

    private V getAttachedView() {
        return viewRef == null ? null : viewRef.get();
    }

    private void runQueuedActions() {
        V view = getAttachedView();
        while (view != null && !viewActionQueue.isEmpty()) {
            viewActionQueue.poll().run(view);
            view = getAttachedView();
        }
    }

    /**
     * Runs the action at once if a view is attached, otherwise does nothing.
     */
    protected void ifViewAttached(@NonNull ViewAction<V> action) {
        V view = getAttachedView();
        if (view != null) {
            action.run(view);
        }
    }

    /**
     * Runs the action at once if a view is attached, otherwise keeps it until one attaches.
     */
    protected void onceViewAttached(@NonNull ViewAction<V> action) {
        viewActionQueue.add(action);
        runQueuedActions();
    }

    /**
     * Same as ifViewAttached.
     */
    protected void runOnView(@NonNull ViewAction<V> action) {
        ifViewAttached(action);
    }

    /**
     * Same as onceViewAttached.
     */
    protected void queueOnView(@NonNull ViewAction<V> action) {
        onceViewAttached(action);
    }
}
