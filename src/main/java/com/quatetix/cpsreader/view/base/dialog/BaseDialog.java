package com.quatetix.cpsreader.view.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;

import butterknife.ButterKnife;

/**
 * Dialog whose content, view binding and set-up are made on the first show (onCreate), in the
 * order initViews, initData, setUp, initOthers.
 */
public abstract class BaseDialog extends Dialog {

    public BaseDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content must be set before binding, which searches the decor view.
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        initViews();
        initData();
        setUp();
        initOthers();
    }

    protected abstract int getLayoutId();

    /**
     * 窗口等视图的设置
     */
    protected abstract void initViews();

    protected abstract void initData();

    /**
     * Fills the views from the data read in initData.
     */
    protected abstract void setUp();

    /**
     * 监听等其他设置
     */
    protected abstract void initOthers();
}
