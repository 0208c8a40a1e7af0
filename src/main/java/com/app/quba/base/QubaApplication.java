package com.app.quba.base;

import android.content.Context;

import com.app.quba.greendao.gen.DaoMaster;
import com.app.quba.greendao.gen.DaoSession;
import com.app.quba.greendao.util.MySQLiteOpenHelper;
import com.draralio.sdk.common.BaseApp;

/** The app; it extends the video SDK's BaseApp, which gives the SDK its context. */
public class QubaApplication extends BaseApp {

    private static Context sContext;
    private static DaoSession sDaoSession;

    @Override
    public void onCreate() {
        // super first, so BaseApp has given the SDK its context before anything below runs.
        super.onCreate();
        // Held before any singleton runs: GlobalConfig, AccountUtils and the HTTP managers read it.
        sContext = getApplicationContext();
        // The books' database (shelf, chapters, search history), opened once for the app's life.
        sDaoSession = new DaoMaster(new MySQLiteOpenHelper(this, "quba_book.db", null).getWritableDb()).newSession();
    }

    public static Context getContext() {
        return sContext;
    }

    /**
     * Same as getContext; both return null until onCreate has run.
     */
    public static Context get() {
        return sContext;
    }

    /**
     * Null until onCreate has run.
     */
    public static DaoSession getDaoSession() {
        return sDaoSession;
    }
}
