/*
 * Maps ReaderPage objects to rows of the READER_PAGE SQLite table for greenDAO's AbstractDao.
 * bindValues writes the id and content into statement parameters 1 and 2, and readEntity reads
 * cursor columns offset+0 and offset+1 back into an entity. The key is the entity's text id, not
 * the SQLite row id, so it must be set before insert. The column order in createTable, the
 * Properties ordinals, the bind indices and the cursor offsets must stay matched.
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

public class ReaderPageDao extends AbstractDao<ReaderPage, String> {

    public static final String TABLENAME = "READER_PAGE";

    /**
     * Properties of entity ReaderPage.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 with the primary-key flag marks the text ID column as the key, and the ordinal
         * is also its cursor offset.
         */
        public static final Property id = new Property(0, String.class, "id", true, "ID");
        public static final Property content = new Property(1, String.class, "content", false, "CONTENT");
    }

    ;


    public ReaderPageDao(DaoConfig config, ExamDaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With true, an existing READER_PAGE table is left as it is; with false, SQLite raises an
        // error if it exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"READER_PAGE\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"CONTENT\" TEXT);"); // 1: content
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"READER_PAGE\"";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ReaderPage entity) {
        // Clearing first makes sure a skipped null field binds as NULL rather than keeping the
        // previous entity's value.
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            // A null id leaves parameter 1 NULL, which the NOT NULL primary key rejects.
            stmt.bindString(1, id);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(2, content);
        }
    }

    /**
     * Binds exactly as the DatabaseStatement overload does, but on Android's SQLiteStatement; both
     * must change together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ReaderPage entity) {
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(2, content);
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The offset lets the key be read where READER_PAGE columns start later in a cursor, as in
        // a join.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public ReaderPage readEntity(Cursor cursor, int offset) {
        ReaderPage entity = new ReaderPage();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, ReaderPage entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setContent(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final String updateKeyAfterInsert(ReaderPage entity, long rowId) {
        // The row id is ignored since the text id, already on the entity, is the key.
        return entity.getId();
    }

    /**
     * @inheritdoc
     */
    @Override
    public String getKey(ReaderPage entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public boolean hasKey(ReaderPage entity) {
        // An entity counts as keyed once its id is non-null, whether or not a matching row exists.
        return entity.getId() != null;
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
