package com.quatetix.cpsreader.utils;

/**
 * Guards against repeated taps.
 */
public class ViewClickUtils {

    private static final long MIN_CLICK_INTERVAL = 500;

    private static long sLastClickTime;

    /**
     * True when called again within 500 ms of the last call. Every call counts as a click.
     */
    public static boolean isFastDoubleClick() {
        long now = System.currentTimeMillis();
        long interval = now - sLastClickTime;
        sLastClickTime = now;
        return interval < MIN_CLICK_INTERVAL;
    }
}
