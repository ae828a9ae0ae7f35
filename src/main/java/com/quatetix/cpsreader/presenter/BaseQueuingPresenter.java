/*
 * Base for the queuing presenters: subscriptions go into a CompositeDisposable that is created on
 * first add and disposed in destroy, after the parent's destroy has run.
 */
package com.quatetix.cpsreader.presenter;

import com.quatetix.mvp.MvpQueuingBasePresenter;
import com.quatetix.mvp.MvpView;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * 基础presenter，处理订阅的解绑
 */
public class BaseQueuingPresenter<V extends MvpView> extends MvpQueuingBasePresenter<V> {
    protected CompositeDisposable compositeDisposable;
    protected void addDisposable(Disposable disposable){
        if (compositeDisposable == null){
            compositeDisposable = new CompositeDisposable();
        }
        compositeDisposable.add(disposable);
    }

    protected void clearDisposables(){
        if (compositeDisposable != null){
            // After this the field still holds the disposed container, so any later add disposes
            // the new subscription at once.
            compositeDisposable.dispose();
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        clearDisposables();
    }
}
