/*
 * Maps TAExamHistory objects to rows of the TAEXAM_HISTORY SQLite table on top of greenDAO's
 * AbstractDao, which calls the hooks here to write and read rows. Writing binds the five fields to
 * statement parameters 1–5 in column order, and reading takes them back from a cursor starting at
 * a given column offset. Properties, createTable, bindValues and readEntity all address columns by
 * position, so their column order must stay the same. After an insert the new row id is copied
 * back into the entity as its key.
 */
package com.pelvolin.lighthouse.tadyjy.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.pelvolin.lighthouse.dyjy.entity.ExamDaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "TAEXAM_HISTORY".
*/
public class TAExamHistoryDao extends AbstractDao<TAExamHistory, Long> {

    public static final String TABLENAME = "TAEXAM_HISTORY";

    /**
     * Properties of entity TAExamHistory.<br/>
     * Used for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals 0–4 are the column positions readEntity uses; only Id is flagged as primary
         * key, mapped to the _id column.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        public final static Property StartTime = new Property(2, long.class, "startTime", false, "START_TIME");
        public final static Property Content = new Property(3, String.class, "content", false, "CONTENT");
        public final static Property MillisUntilFinishedTime = new Property(4, long.class, "millisUntilFinishedTime", false, "MILLIS_UNTIL_FINISHED_TIME");
    };


    public TAExamHistoryDao(DaoConfig config, ExamDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists set, running this on a database that already has the table does not
        // fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"TAEXAM_HISTORY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"USER_ID\" TEXT," + // 1: userId
                "\"START_TIME\" INTEGER NOT NULL ," + // 2: startTime
                "\"CONTENT\" TEXT," + // 3: content
                "\"MILLIS_UNTIL_FINISHED_TIME\" INTEGER NOT NULL );"); // 4: millisUntilFinishedTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TAEXAM_HISTORY\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, TAExamHistory entity) {
        // Statements are reused, so clearing first makes any parameter left unbound below (null
        // userId or content) go in as SQL NULL rather than keep the previous entity's value.
        stmt.clearBindings();
        // The id is always bound, so the row gets exactly the key the entity carries.
        stmt.bindLong(1, entity.getId());
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
        stmt.bindLong(3, entity.getStartTime());
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(4, content);
        }
        stmt.bindLong(5, entity.getMillisUntilFinishedTime());
    }

    /**
     * Same binding as the DatabaseStatement overload, for the platform SQLiteStatement; the two
     * must change together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, TAExamHistory entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(2, userId);
        }
        stmt.bindLong(3, entity.getStartTime());
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(4, content);
        }
        stmt.bindLong(5, entity.getMillisUntilFinishedTime());
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns, at offset + 0.
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public TAExamHistory readEntity(Cursor cursor, int offset) {
        TAExamHistory entity = new TAExamHistory();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TAExamHistory entity, int offset) {
        // Columns are read at offset + ordinal, so an entity whose columns start later in a wider
        // cursor still reads correctly; with offset 5, for example, content is read from column 8.
        entity.setId(cursor.getLong(offset + 0));
        // Text columns are null-checked so SQL NULL becomes Java null; the INTEGER columns are NOT
        // NULL and are read directly.
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setStartTime(cursor.getLong(offset + 2));
        entity.setContent(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMillisUntilFinishedTime(cursor.getLong(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(TAExamHistory entity, long rowId) {
        // Because _id is INTEGER PRIMARY KEY, SQLite's row id equals it, so storing rowId keeps
        // the entity matched to its row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(TAExamHistory entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** @inheritdoc */
    @Override
    public boolean hasKey(TAExamHistory entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }
}
