/*
 * Maps ReaderSearchHistory objects to rows of the READER_SEARCH_HISTORY SQLite table for
 * greenDAO's AbstractDao. bindValues writes the text key into parameter 1 and the timestamp into
 * parameter 2, and readEntity reads cursor columns offset+0 and offset+1 back into an entity. The
 * text key is the primary key, so each distinct key has at most one row, and a plain insert of a
 * key that already exists fails. Column order in createTable, the Properties ordinals, the bind
 * indices and the cursor offsets must stay matched.
 */
package com.pelvolin.lighthouse.reader.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.pelvolin.lighthouse.dyjy.entity.ExamDaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class ReaderSearchHistoryDao extends AbstractDao<ReaderSearchHistory, String> {

    public static final String TABLENAME = "READER_SEARCH_HISTORY";

    /**
     * Properties of entity ReaderSearchHistory.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 with the primary-key flag makes KEY both the row's identity and the cursor
         * offset that readKey reads.
         */
        public static final Property key = new Property(0, String.class, "key", true, "KEY");
        public static final Property timestamp = new Property(1, long.class, "timestamp", false, "TIMESTAMP");
    }

    ;


    public ReaderSearchHistoryDao(DaoConfig config, ExamDaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With true, an existing READER_SEARCH_HISTORY table is kept; with false, SQLite raises an
        // error if it exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"READER_SEARCH_HISTORY\" (" + //
                "\"KEY\" TEXT PRIMARY KEY NOT NULL ," + // 0: key
                "\"TIMESTAMP\" INTEGER NOT NULL );"); // 1: timestamp
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"READER_SEARCH_HISTORY\"";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ReaderSearchHistory entity) {
        // Clearing first makes a skipped null key bind as NULL rather than keeping the previous
        // entity's value.
        stmt.clearBindings();

        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(1, key);
        }
        // The primitive long is always bound, which keeps the NOT NULL TIMESTAMP column satisfied
        // even when it is 0.
        stmt.bindLong(2, entity.getTimestamp());
    }

    /**
     * Binds exactly as the DatabaseStatement overload does, but on Android's SQLiteStatement; both
     * must be kept identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ReaderSearchHistory entity) {
        stmt.clearBindings();

        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(1, key);
        }
        stmt.bindLong(2, entity.getTimestamp());
    }

    /**
     * @inheritdoc
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The offset lets the key be read where these columns start later in a cursor, as in a
        // join.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public ReaderSearchHistory readEntity(Cursor cursor, int offset) {
        ReaderSearchHistory entity = new ReaderSearchHistory();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, ReaderSearchHistory entity, int offset) {
        entity.setKey(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        // TIMESTAMP is NOT NULL, so it is read without an isNull check.
        entity.setTimestamp(cursor.getLong(offset + 1));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final String updateKeyAfterInsert(ReaderSearchHistory entity, long rowId) {
        // The row id is ignored because the text key, which the entity already holds, identifies
        // the row.
        return entity.getKey();
    }

    /**
     * @inheritdoc
     */
    @Override
    public String getKey(ReaderSearchHistory entity) {
        if (entity != null) {
            return entity.getKey();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public boolean hasKey(ReaderSearchHistory entity) {
        // An entity counts as keyed once its key is non-null, whether or not a row exists yet.
        return entity.getKey() != null;
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
