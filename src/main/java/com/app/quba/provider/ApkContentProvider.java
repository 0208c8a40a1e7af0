/*
 * Exposes one SQLite table of package-name and time rows through a content provider, plus a call()
 * entry point for small commands from other processes. A static UriMatcher accepts only the
 * authority and path registered in the static block, so query, insert and delete act only on a
 * matching URI and otherwise return null or 0. The nested DBHelp owns the database file and
 * creates the table the first time it is opened. Writes notify the ContentResolver, so cursors
 * handed out by query are told to reload. call() dispatches on the METHOD string constants: it
 * either stores a float position in shared preferences or returns a bundle.
 */
package com.app.quba.provider;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.app.quba.base.QubaApplication;
import com.app.quba.utils.StringUtil;

import net.velmenex.tv.common.lib.utils.SharedPreferenceUtils;

public class ApkContentProvider extends ContentProvider {
    /**
     * PATH is both the URI path segment and the table name, so query, insert and delete pass it
     * straight to SQLiteDatabase as the table.
     */
    private static final String PATH = "qubaapk";
    /**
     * Match code that uriMatcher returns for PATH; any other URI yields UriMatcher.NO_MATCH (-1),
     * which no switch case handles.
     */
    private static final int APK = 1;

    private ContentResolver contentResolver;
    private DBHelp dbHelp;

    private static UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        uriMatcher.addURI("com.app.quba.contentprovider.ApkContentProvider",PATH,APK);
    }

    public static final String PROVIDER_URI = String.format("content://%1$s.contentprovider.ApkContentProvider/%2$s","com.app.quba",PATH);

    @Override
    public boolean onCreate() {
        Context context = getContext();
        this.contentResolver = context.getContentResolver();

        // Database file name and schema version 1; a higher version number makes SQLiteOpenHelper
        // route the next open through DBHelp.onUpgrade.
        dbHelp = new DBHelp(context, "qubaapk.db", null, 1);

        // Opening the database here makes DBHelp.onCreate build the table when the provider
        // starts, not on the first query.
        dbHelp.getReadableDatabase();
        return true;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        Cursor cursor = null;
        switch (uriMatcher.match(uri)){
            case APK:
                SQLiteDatabase db = dbHelp.getReadableDatabase();
                // No grouping or having clause; projection, selection and sort order are passed
                // through unchanged, and a null projection returns every column.
                cursor = db.query(PATH, projection, selection, selectionArgs, null, null, sortOrder);
                // The cursor watches this URI and its descendants, so the notifyChange calls in
                // insert and delete make it reload.
                cursor.setNotificationUri(contentResolver, uri);
                break;
        }
        return cursor;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        Uri result = null;
        switch (uriMatcher.match(uri)) {
            case APK:
                SQLiteDatabase db = dbHelp.getWritableDatabase();
                // SQLiteDatabase.insert returns -1 when the row is rejected, for example when the
                // not-null packagename or time is missing, and the returned URI then ends in /-1.
                long id = db.insert(PATH,"_id", values);
                result = ContentUris.withAppendedId(uri, id);
                // The notification goes to the new row's URI; cursors registered on the table URI
                // still receive it because they also watch descendants.
                contentResolver.notifyChange(result,null);
                break;
        }
        return result;
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        int effectRow = 0;
        switch (uriMatcher.match(uri)) {
            case APK:
                SQLiteDatabase db = dbHelp.getWritableDatabase();
                // A null selection deletes every row; the return value is the number of rows
                // removed.
                effectRow = db.delete(PATH, selection, selectionArgs);
                // Observers are notified even when no row matched.
                contentResolver.notifyChange(uri, null);
                break;
        }
        return effectRow;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Nullable
    @Override
    public Bundle call(@NonNull String method, @Nullable String arg, @Nullable Bundle extras) {
        // Dispatches on the method name; a name that matches none of the constants falls through
        // and returns null.
        if (StringUtil.isEquals(method, METHOD.METHOD_OPEN_X5_INCOME_ACTIVTY)) {

        } else if (StringUtil.isEquals(method, METHOD.METHOD_UPDATE_READ_FLOAT_POSITION)) {
            //更新浮标位置
            int x = extras.getInt("x_pos", -1);
            // A missing key defaults to -1; the pair is stored as "x@y", so x 120 and y 300 give
            // "120@300", and both keys missing give "-1@-1".
            int y = extras.getInt("y_pos", -1);
            SharedPreferenceUtils.put(QubaApplication.getContext(), "qu_ba", "read_float_postion", x + "@" + y);
        } else if(StringUtil.isEquals(method, METHOD.METHOD_RESUME_PACK_STATE)) {

        } else if(StringUtil.isEquals(method, METHOD.METHOD_GET_RED_PACKETS_LEFT_TIME)) {
            //获取当前红包剩余时间
            Bundle bundle = new Bundle();
            // Always reports a left_time of 0.
            bundle.putLong("left_time", 0);
            return bundle;
        }
        return null;
    }

    /**
     * Method names that callers pass as the method argument of call(); a caller's string must
     * equal one of these exactly to take a branch.
     */
    public static final class METHOD {
        public static final String METHOD_OPEN_X5_INCOME_ACTIVTY = "method_open_x5_income_activty";
        public static final String METHOD_UPDATE_READ_FLOAT_POSITION = "method_update_read_float_position";

        public static final String METHOD_RESUME_PACK_STATE = "resume_pack_state";
        //获取当前红包剩余时间
        public static final String METHOD_GET_RED_PACKETS_LEFT_TIME="get_current_red_packet_left_time";



    }

    private static class DBHelp extends SQLiteOpenHelper{
        /**
         * The _id column is an autoincrement key; packagename and time are required text columns.
         */
        private static final String DB_CREATE = "create table " + PATH + "(_id integer primary key autoincrement," +
                "packagename text not null,time text not null);";
        public DBHelp(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
            super(context, name, factory, version);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // SQLiteOpenHelper runs this only when it opens a database file that has no schema
            // version yet.
            db.execSQL(DB_CREATE);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            onCreate(db);
        }
    }
}
