/*
 * Static helpers that read app and device details and set the ringer mode. Lookups that can fail
 * fall back to an empty string, and the device id is made once and afterwards read from the shared
 * preferences.
 */
package com.quatetix.cpsreader.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;

import java.util.UUID;

/**
 * 设备和应用信息
 */
public class DeviceUtils {

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // Empty text rather than null when the package lookup fails, so callers can use the
            // result directly.
            return "";
        }
    }

    /**
     * The channel from the manifest meta-data UMENG_CHANNEL; "" when none is set.
     */
    public static String getChannelId(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                // Any meta-data type is accepted and turned into text, so a numeric channel comes
                // back as its digits.
                Object channel = info.metaData.get("UMENG_CHANNEL");
                if (channel != null) {
                    return channel.toString();
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * A random id made on first use and kept in the preferences.
     */
    public static synchronized String getUniqueUUID() {
        // synchronized makes the read, create and store one step for threads in this process, so
        // two first calls cannot store different ids.
        String uuid = SharedPrefUtil.getInstance().getString("DEVICE_UUID", null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            SharedPrefUtil.getInstance().putString("DEVICE_UUID", uuid);
        }
        return uuid;
    }

    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    /**
     * Ringer mode: vibrate only.
     */
    public static void vibrate(AudioManager audioManager) {
        // Changes the system ringer mode and ringer vibration setting, which holds for the whole
        // device, not only this app.
        audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER, AudioManager.VIBRATE_SETTING_ON);
    }

    /**
     * Ringer mode: ring and vibrate.
     */
    public static void ringAndVibrate(AudioManager audioManager) {
        audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        audioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER, AudioManager.VIBRATE_SETTING_ON);
    }
}
