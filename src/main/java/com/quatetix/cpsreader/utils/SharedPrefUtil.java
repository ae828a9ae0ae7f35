/*
 * Keeps app settings in one private SharedPreferences file through a singleton created on first
 * use. Each put writes with apply, so the call returns before the data reaches disk. Objects are
 * stored as JSON strings.
 */
package com.quatetix.cpsreader.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.quatetix.cpsreader.QuateTixApp;

/**
 * SharedPreferences 工具
 */
public class SharedPrefUtil {
    private static final String PREF_NAME = "QuateTix_pref";
    /**
     * volatile lets the double-checked lock in getInstance hand other threads a fully built
     * instance.
     */
    private static volatile SharedPrefUtil sInstance;

    private SharedPreferences mPreferences;

    /**
     * Opens the preferences through QuateTixApp, so the first getInstance must come after the
     * application object exists.
     */
    private SharedPrefUtil() {
        mPreferences = QuateTixApp.getInstance().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static SharedPrefUtil getInstance() {
        if (sInstance == null) {
            synchronized (SharedPrefUtil.class) {
                if (sInstance == null) {
                    sInstance = new SharedPrefUtil();
                }
            }
        }
        return sInstance;
    }

    public String getString(String key, String defValue) {
        return mPreferences.getString(key, defValue);
    }

    public void putString(String key, String value) {
        // apply updates the in-memory copy at once and writes to disk in the background, so a get
        // right after sees the new value.
        mPreferences.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return mPreferences.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        mPreferences.edit().putBoolean(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return mPreferences.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        mPreferences.edit().putInt(key, value).apply();
    }

    /**
     * Stored as JSON; null when nothing is stored under the key.
     */
    public <T> T getObject(String key, Class<T> clazz) {
        return JsonSerializerHelper.deserialize(mPreferences.getString(key, null), clazz);
    }

    public void putObject(String key, Object object) {
        // A null object stores a null string, which SharedPreferences treats as removing the key,
        // so getObject later finds nothing there.
        String json = object == null ? null : JsonSerializerHelper.serialize(object, object.getClass());
        mPreferences.edit().putString(key, json).apply();
    }
}
