/*
 * Holds a SQLite database handle and a name given at construction; nothing else is done with them
 * here.
 */
package com.app.quba.feed;

import android.database.sqlite.SQLiteDatabase;

public class FeedStorage {
    private SQLiteDatabase _db;
    private String _name;

    public FeedStorage(SQLiteDatabase db, String name) {
        _db = db;
        _name = name;
    }
}
