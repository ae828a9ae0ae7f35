/*
 * Keeps the "SUBSUITE" setting in shared preferences through SharedPrefUtil, as a single lazily
 * created instance.
 */
package com.quatetix.cpsreader.model.manager;

import com.quatetix.cpsreader.utils.SharedPrefUtil;

/**
 * 配置管理类
 */

public class ConfigureManager {
    private static volatile ConfigureManager sInstance;

    public static ConfigureManager getInstance() {
        if (sInstance == null) {
            synchronized (ConfigureManager.class) {
                if (sInstance == null) {
                    sInstance = new ConfigureManager();
                }
            }
        }
        return sInstance;
    }

    public String getSubsuite() {
        // Gives "m" when no value has been stored yet.
        return SharedPrefUtil.getInstance().getString("SUBSUITE", "m");
    }

    public void setSubsuite(String s) {
        SharedPrefUtil.getInstance().putString("SUBSUITE", s);
    }
}
