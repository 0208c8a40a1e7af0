/*
 * Works on each DAO class in turn. It checks sqlite_master for the table and renames an existing
 * one to NAME_TEMP. It then calls the DAO's static createTable(Database, boolean) by reflection,
 * copies the rows across column by column and drops the temp table. A table that did not exist is
 * only created. The steps open no transaction of their own, so they run inside whatever
 * transaction the caller holds.
 */
package com.app.quba.greendao.util;

import android.database.Cursor;
import android.text.TextUtils;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Carries the rows of the given tables over a schema change: each old table is renamed, the new
 * one is made by its DAO, the columns both have are copied back (a new number column starts at 0,
 * a new text column empty) and the old table is dropped.
 */
public class GreenDaoUpgrade {

    private static final GreenDaoUpgrade INSTANCE = new GreenDaoUpgrade();

    public static GreenDaoUpgrade getInstance() {
        return INSTANCE;
    }

    @SafeVarargs
    public final void migrate(Database db, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            // DaoConfig reads the table name and the Properties of the DAO class by reflection.
            DaoConfig config = new DaoConfig(db, daoClass);
            String table = config.tablename;
            boolean existed = false;
            try (Cursor c = db.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type='table' AND name=?", new String[]{table})) {
                // COUNT(*) is 1 when the table exists; an empty cursor leaves existed false.
                existed = c.moveToFirst() && c.getInt(0) > 0;
            }
            if (existed) {
                // Renaming keeps the old rows while the table for the new schema takes the
                // original name.
                db.execSQL("ALTER TABLE \"" + table + "\" RENAME TO \"" + table + "_TEMP\"");
            }
            try {
                // Each DAO class needs a public static createTable(Database, boolean), like
                // SearchHistoryDao's, and true selects its IF NOT EXISTS form.
                daoClass.getMethod("createTable", Database.class, boolean.class).invoke(null, db, true);
            } catch (Exception e) {
                throw new IllegalStateException("cannot create " + table, e);
            }
            if (!existed) {
                continue;
            }
            List<String> oldColumns;
            // LIMIT 0 fetches no rows, but the cursor still reports the old table's column names.
            try (Cursor c = db.rawQuery("SELECT * FROM \"" + table + "_TEMP\" LIMIT 0", null)) {
                oldColumns = Arrays.asList(c.getColumnNames());
            }
            List<String> columns = new ArrayList<>();
            List<String> values = new ArrayList<>();
            for (Property property : config.properties) {
                columns.add("\"" + property.columnName + "\"");
                if (oldColumns.contains(property.columnName)) {
                    values.add("\"" + property.columnName + "\"");
                } else {
                    // For example, SearchHistoryDao's CREATE_DATE is long.class, so copying from a
                    // table without it writes 0, while a missing CONTENT (String) gets NULL.
                    values.add(property.type.isPrimitive() ? "0" : "NULL");
                }
            }
            // Only the new schema's columns are listed, so a column dropped from the entity goes
            // away with the temp table.
            db.execSQL("INSERT INTO \"" + table + "\" (" + TextUtils.join(",", columns) + ") SELECT "
                    + TextUtils.join(",", values) + " FROM \"" + table + "_TEMP\"");
            db.execSQL("DROP TABLE \"" + table + "_TEMP\"");
        }
    }
}
