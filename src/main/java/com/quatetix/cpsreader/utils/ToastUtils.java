package com.quatetix.cpsreader.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.quatetix.cpsreader.QuateTixApp;

/**
 * Toast; may be called from any thread, it is always shown on the main thread.
 */
public class ToastUtils {

    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    public static void showToast(String msg) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(QuateTixApp.getInstance(), msg, Toast.LENGTH_SHORT).show();
        } else {
            sHandler.post(() -> Toast.makeText(QuateTixApp.getInstance(), msg, Toast.LENGTH_SHORT).show());
        }
    }
}
