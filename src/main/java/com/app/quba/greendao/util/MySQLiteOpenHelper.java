/*
 * Extends greenDAO's open helper so that a schema version change hands the book, chapter and
 * search-history DAO classes to GreenDaoUpgrade's migrate.
 */
package com.app.quba.greendao.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.app.quba.greendao.gen.BookDao;
import com.app.quba.greendao.gen.ChapterDao;
import com.app.quba.greendao.gen.DaoMaster;
import com.app.quba.greendao.gen.SearchHistoryDao;

import org.greenrobot.greendao.database.Database;

public class MySQLiteOpenHelper extends DaoMaster.OpenHelper {

    private Context mContext;

    public MySQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
        this.mContext=context;
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        // Runs for any version pair: oldVersion and newVersion are never read, so every upgrade
        // passes the same three DAO classes.
        GreenDaoUpgrade.getInstance().migrate(db,
                BookDao.class,
                ChapterDao.class,
                SearchHistoryDao.class
        );
    }
}
