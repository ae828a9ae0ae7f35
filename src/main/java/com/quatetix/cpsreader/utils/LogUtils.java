/*
 * Wrappers around android.util.Log: overloads without a tag log under the fixed tag QuateTix, the
 * others under the tag given.
 */
package com.quatetix.cpsreader.utils;

import android.util.Log;

/**
 * 日志
 */
public class LogUtils {

    private static final String TAG = "QuateTix";

    public static void v(String msg) {
        Log.v(TAG, msg);
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(Throwable throwable) {
        // Logs the throwable's message together with its stack trace.
        Log.e(TAG, throwable.getMessage(), throwable);
    }
}
