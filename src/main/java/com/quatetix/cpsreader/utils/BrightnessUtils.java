package com.quatetix.cpsreader.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Color;
import android.provider.Settings;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

/**
 * 屏幕亮度与夜间遮罩. Brightness values are 0-255, as in the system setting.
 */
public class BrightnessUtils {

    // 夜间模式遮罩的颜色
    private static final int NIGHT_COVER_COLOR = 0x99000000;

    /**
     * 系统是否开启了自动亮度
     */
    public static boolean isAutoBrightness(Context context) {
        try {
            return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE)
                    == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
        } catch (Settings.SettingNotFoundException e) {
            return false;
        }
    }

    /**
     * 系统当前的亮度 (0-255)
     */
    public static int getScreenBrightness(Activity activity) {
        ContentResolver cr = activity.getContentResolver();
        return Settings.System.getInt(cr, Settings.System.SCREEN_BRIGHTNESS, 125);
    }

    /**
     * Sets the brightness of this activity's window only.
     */
    public static void setBrightness(Activity activity, int brightness) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.screenBrightness = Math.max(1, Math.min(255, brightness)) / 255f;
        activity.getWindow().setAttributes(lp);
    }

    /**
     * The window follows the system brightness again.
     */
    public static void setDefaultBrightness(Activity activity) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
        activity.getWindow().setAttributes(lp);
    }

    /**
     * Puts the overlay over the whole window (once) and darkens it in night mode. The overlay
     * takes no touches.
     */
    public static void setNightMode(Activity activity, boolean isNightMode, LinearLayout nightView) {
        if (nightView.getParent() == null) {
            ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
            decorView.addView(nightView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        nightView.setBackgroundColor(isNightMode ? NIGHT_COVER_COLOR : Color.TRANSPARENT);
    }
}
