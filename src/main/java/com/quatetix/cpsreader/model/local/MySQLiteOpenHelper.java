/*
 * Opens the greenDAO database and, on a schema upgrade, hands the work to MigrationHelper instead
 * of dropping the data. The helper gets the five DAO classes to migrate and callbacks that create
 * or drop all tables through DaoMaster.
 */
package com.quatetix.cpsreader.model.local;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.quatetix.cpsreader.model.gen.BookRecordBeanDao;
import com.quatetix.cpsreader.model.gen.ChapterInfoBeanDao;
import com.quatetix.cpsreader.model.gen.ChapterListBeanDao;
import com.quatetix.cpsreader.model.gen.DaoMaster;
import com.quatetix.cpsreader.model.gen.FollowBookBeanDao;
import com.quatetix.cpsreader.model.gen.SearchWordBeanDao;
import com.quatetix.cpsreader.utils.MigrationHelper;

import org.greenrobot.greendao.database.Database;

public class MySQLiteOpenHelper extends DaoMaster.OpenHelper {
    public MySQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        // The same migration runs for any pair of versions, since oldVersion and newVersion are
        // never checked; a new entity's DAO has to be listed here to be part of it.
        MigrationHelper.migrate(db, new MigrationHelper.ReCreateAllTableListener() {
            @Override
            public void onCreateAllTables(Database db, boolean ifNotExists) {
                // The ifNotExists flag from MigrationHelper is passed on as is, and so is ifExists
                // when tables are dropped.
                DaoMaster.createAllTables(db, ifNotExists);
            }

            @Override
            public void onDropAllTables(Database db, boolean ifExists) {
                DaoMaster.dropAllTables(db, ifExists);
            }
        }, SearchWordBeanDao.class, FollowBookBeanDao.class, ChapterListBeanDao.class,
                ChapterInfoBeanDao.class, BookRecordBeanDao.class);
    }
}
