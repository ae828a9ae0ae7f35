package com.quatetix.cpsreader.model.local;

import com.quatetix.cpsreader.QuateTixApp;
import com.quatetix.cpsreader.model.gen.DaoMaster;
import com.quatetix.cpsreader.model.gen.DaoSession;

/**
 * Opens the app database once and hands out its greenDAO session.
 */
public class DaoDbHelper {
    private static final String DB_NAME = "QuateTix_DB";

    private static volatile DaoDbHelper sInstance;
    private DaoSession mSession;

    private DaoDbHelper() {
        // MySQLiteOpenHelper migrates the data when the schema version goes up.
        MySQLiteOpenHelper openHelper = new MySQLiteOpenHelper(QuateTixApp.getInstance(), DB_NAME, null);
        DaoMaster daoMaster = new DaoMaster(openHelper.getWritableDb());
        mSession = daoMaster.newSession();
    }

    public static DaoDbHelper getInstance() {
        if (sInstance == null) {
            synchronized (DaoDbHelper.class) {
                if (sInstance == null) {
                    sInstance = new DaoDbHelper();
                }
            }
        }
        return sInstance;
    }

    public DaoSession getSession() {
        return mSession;
    }
}
