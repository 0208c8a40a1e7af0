/*
 * Maps Book to the BOOK table for greenDAO. Properties gives each field's column index and name,
 * createTable and dropTable manage the schema, bindValues writes an entity into a statement and
 * readEntity reads a cursor row back. All of them keep one column order, 0 to 11: id, then six
 * text fields, then five NOT NULL integers. The string id is the key, and an insert keeps it.
 */
package com.app.quba.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.app.quba.greendao.entity.Book;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "BOOK", written by hand in the form greenDAO's generator gives.
 */
public class BookDao extends AbstractDao<Book, String> {

    public static final String TABLENAME = "BOOK";

    /**
     * Properties of entity Book.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column index that readEntity reads at offset plus that index;
         * the boolean marks the primary key, which is true only for Id.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Author = new Property(2, String.class, "author", false, "AUTHOR");
        public final static Property Desc = new Property(3, String.class, "desc", false, "DESC");
        public final static Property ImgUrl = new Property(4, String.class, "imgUrl", false, "IMG_URL");
        public final static Property Type = new Property(5, String.class, "type", false, "TYPE");
        public final static Property UpdateDate = new Property(6, String.class, "updateDate", false, "UPDATE_DATE");
        public final static Property HisttoryChapterNum = new Property(7, int.class, "histtoryChapterNum", false, "HISTTORY_CHAPTER_NUM");
        public final static Property LastReadPosition = new Property(8, int.class, "lastReadPosition", false, "LAST_READ_POSITION");
        public final static Property SortCode = new Property(9, int.class, "sortCode", false, "SORT_CODE");
        public final static Property ChapterTotalNum = new Property(10, int.class, "chapterTotalNum", false, "CHAPTER_TOTAL_NUM");
        public final static Property NoReadNum = new Property(11, int.class, "noReadNum", false, "NO_READ_NUM");
    }

    public BookDao(DaoConfig config) {
        super(config);
    }

    public BookDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists, the statement does nothing when BOOK already exists, so it can run on
        // every open; without it, a second call fails.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"BOOK\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"AUTHOR\" TEXT," + // 2: author
                "\"DESC\" TEXT," + // 3: desc
                "\"IMG_URL\" TEXT," + // 4: imgUrl
                "\"TYPE\" TEXT," + // 5: type
                "\"UPDATE_DATE\" TEXT," + // 6: updateDate
                "\"HISTTORY_CHAPTER_NUM\" INTEGER NOT NULL ," + // 7: histtoryChapterNum
                "\"LAST_READ_POSITION\" INTEGER NOT NULL ," + // 8: lastReadPosition
                "\"SORT_CODE\" INTEGER NOT NULL ," + // 9: sortCode
                "\"CHAPTER_TOTAL_NUM\" INTEGER NOT NULL ," + // 10: chapterTotalNum
                "\"NO_READ_NUM\" INTEGER NOT NULL );"); // 11: noReadNum
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists, a missing table is not an error; otherwise SQLite fails when BOOK is
        // absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BOOK\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Book entity) {
        // Cleared first because greenDAO reuses statements: a null text is not bound, and without
        // clearing it would keep the previous entity's value.
        stmt.clearBindings();
        String[] texts = {entity.getId(), entity.getName(), entity.getAuthor(), entity.getDesc(),
                entity.getImgUrl(), entity.getType(), entity.getUpdateDate()};
        // Texts 0 to 6 go to SQL parameters 1 to 7, since bindings are 1-based; a null text stays
        // unbound and is stored as NULL, so a Book with no imgUrl leaves parameter 5 NULL.
        for (int i = 0; i < texts.length; i++) {
            if (texts[i] != null) {
                stmt.bindString(i + 1, texts[i]);
            }
        }
        // The five ints take parameters 8 to 12 and are always bound, which matches their NOT NULL
        // columns.
        stmt.bindLong(8, entity.getHisttoryChapterNum());
        stmt.bindLong(9, entity.getLastReadPosition());
        stmt.bindLong(10, entity.getSortCode());
        stmt.bindLong(11, entity.getChapterTotalNum());
        stmt.bindLong(12, entity.getNoReadNum());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Book entity) {
        // Wraps the platform statement so that both overloads share one binding routine.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's part of the row; SQL NULL reads as null.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public Book readEntity(Cursor cursor, int offset) {
        Book entity = new Book();
        // The offset lets this entity's columns start past column 0 of the cursor.
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Book entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAuthor(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDesc(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setImgUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setType(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setUpdateDate(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        // The integer columns are read with no null check, since the schema declares them NOT
        // NULL.
        entity.setHisttoryChapterNum(cursor.getInt(offset + 7));
        entity.setLastReadPosition(cursor.getInt(offset + 8));
        entity.setSortCode(cursor.getInt(offset + 9));
        entity.setChapterTotalNum(cursor.getInt(offset + 10));
        entity.setNoReadNum(cursor.getInt(offset + 11));
    }

    @Override
    protected final String updateKeyAfterInsert(Book entity, long rowId) {
        // The key is the entity's own id, so the rowId that SQLite assigns plays no part.
        return entity.getId();
    }

    @Override
    public String getKey(Book entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(Book entity) {
        // A Book counts as keyed only when its id is set; unlike getKey, this does not accept a
        // null entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
