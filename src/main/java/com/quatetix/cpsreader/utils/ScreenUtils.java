package com.quatetix.cpsreader.utils;

import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.quatetix.cpsreader.QuateTixApp;

/**
 * Screen sizes in pixels. Reads the application's resources, so QuateTixApp must be created first.
 */
public class ScreenUtils {

    private static Resources getResources() {
        return QuateTixApp.getInstance().getResources();
    }

    /**
     * dp to px, rounded to the nearest pixel.
     */
    public static int dpToPx(int dp) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        return (int) (dp * metrics.density + 0.5f);
    }

    public static int getScreenWidth() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Height of the status bar from the framework dimen, 0 if the system has none.
     */
    public static int getStatusBarHeight() {
        return getSystemDimen("status_bar_height");
    }

    /**
     * Height of the navigation bar from the framework dimen, 0 if the system has none.
     */
    public static int getNavigationBarHeight() {
        return getSystemDimen("navigation_bar_height");
    }

    private static int getSystemDimen(String name) {
        Resources resources = getResources();
        int resId = resources.getIdentifier(name, "dimen", "android");
        return resId > 0 ? resources.getDimensionPixelSize(resId) : 0;
    }
}
