/*
 * Reader settings stored in the shared preferences through one lazily created singleton. Each
 * setter writes its value at once, and each getter reads it back with a fixed default, so nothing
 * is cached in memory and a new value is seen by the next read. Enums are stored by constant name
 * and turned back with valueOf.
 */
package com.quatetix.cpsreader.model.manager;

import com.quatetix.cpsreader.utils.SharedPrefUtil;
import com.quatetix.cpsreader.view.component.readview.page.PageMode;
import com.quatetix.cpsreader.view.component.readview.page.PageStyle;

/**
 * 阅读器的设置, kept in the shared preferences.
 */
public class ReadSettingManager {
    private static final String SHARED_READ_BG = "shared_read_bg";
    private static final String SHARED_READ_BRIGHTNESS = "shared_read_brightness";
    private static final String SHARED_READ_IS_BRIGHTNESS_AUTO = "shared_read_is_brightness_auto";
    private static final String SHARED_READ_TEXT_SIZE = "shared_read_text_size";
    private static final String SHARED_READ_INTERVAL_SIZE = "shared_read_interval_size";
    private static final String SHARED_READ_PAGE_MODE = "shared_read_mode";
    private static final String SHARED_READ_NIGHT_MODE = "shared_night_mode";
    private static final String SHARED_READ_VOLUME_TURN_PAGE = "shared_read_volume_turn_page";
    private static final String SHARED_READ_FULL_SCREEN = "shared_read_full_screen";

    /**
     * volatile, so a thread that sees the instance after double-checked locking also sees it fully
     * constructed.
     */
    private static volatile ReadSettingManager sInstance;

    private SharedPrefUtil sharedPreUtils;

    /**
     * The lock is taken only while sInstance is null; the second check stops two threads that both
     * saw null from each building an instance.
     */
    public static ReadSettingManager getInstance() {
        if (sInstance == null) {
            synchronized (ReadSettingManager.class) {
                if (sInstance == null) {
                    sInstance = new ReadSettingManager();
                }
            }
        }
        return sInstance;
    }

    private ReadSettingManager() {
        sharedPreUtils = SharedPrefUtil.getInstance();
    }

    public void setPageStyle(PageStyle pageStyle) {
        sharedPreUtils.putString(SHARED_READ_BG, pageStyle.name());
    }

    /**
     * The stored text must be a PageStyle constant name, or valueOf throws
     * IllegalArgumentException, so renaming a constant makes older stored values unreadable; BG_0
     * is the default.
     */
    public PageStyle getPageStyle() {
        return PageStyle.valueOf(sharedPreUtils.getString(SHARED_READ_BG, PageStyle.BG_0.name()));
    }

    public void setBrightness(int progress) {
        sharedPreUtils.putInt(SHARED_READ_BRIGHTNESS, progress);
    }

    /**
     * Returns 40 until a value has been stored.
     */
    public int getBrightness() {
        return sharedPreUtils.getInt(SHARED_READ_BRIGHTNESS, 40);
    }

    public void setBrightFollowSystem(boolean isAuto) {
        sharedPreUtils.putBoolean(SHARED_READ_IS_BRIGHTNESS_AUTO, isAuto);
    }

    /**
     * Defaults to true, so brightness follows the system until the user turns that off.
     */
    public boolean isBrightFollowSystem() {
        return sharedPreUtils.getBoolean(SHARED_READ_IS_BRIGHTNESS_AUTO, true);
    }

    public void setTextSize(int textSize) {
        sharedPreUtils.putInt(SHARED_READ_TEXT_SIZE, textSize);
    }

    /**
     * Defaults to 18; the value is stored exactly as the caller passed it.
     */
    public int getTextSize() {
        return sharedPreUtils.getInt(SHARED_READ_TEXT_SIZE, 18);
    }

    /**
     * Line spacing; the settings panel offers 12 and 8.
     */
    public void setIntervalSize(int intervalSize) {
        sharedPreUtils.putInt(SHARED_READ_INTERVAL_SIZE, intervalSize);
    }

    public int getIntervalSize() {
        return sharedPreUtils.getInt(SHARED_READ_INTERVAL_SIZE, 12);
    }

    public void setPageMode(PageMode mode) {
        sharedPreUtils.putString(SHARED_READ_PAGE_MODE, mode.name());
    }

    /**
     * Same name-based storage as the page style: unknown text makes valueOf throw, and SIMULATION
     * is the default.
     */
    public PageMode getPageMode() {
        return PageMode.valueOf(sharedPreUtils.getString(SHARED_READ_PAGE_MODE, PageMode.SIMULATION.name()));
    }

    public void setNightMode(boolean isNight) {
        sharedPreUtils.putBoolean(SHARED_READ_NIGHT_MODE, isNight);
    }

    public boolean isNightMode() {
        return sharedPreUtils.getBoolean(SHARED_READ_NIGHT_MODE, false);
    }

    public void setVolumeTurnPage(boolean isTurn) {
        sharedPreUtils.putBoolean(SHARED_READ_VOLUME_TURN_PAGE, isTurn);
    }

    public boolean isVolumeTurnPage() {
        return sharedPreUtils.getBoolean(SHARED_READ_VOLUME_TURN_PAGE, false);
    }

    public boolean isFullScreen() {
        return sharedPreUtils.getBoolean(SHARED_READ_FULL_SCREEN, false);
    }
}
