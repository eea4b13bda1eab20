/*
 * Maps ExamHistory objects onto the EXAM_HISTORY table with greenDAO, using the long id as the
 * primary key. The static createTable and dropTable methods hold the table's DDL, and the
 * bindValues overloads and readEntity methods translate between entity fields and column positions
 * 0 to 4. The Properties ordinals, the CREATE TABLE column order, the binding indexes (offset by
 * one) and the cursor offsets all describe the same column order. Changing one of them means
 * changing all of them.
 */
package com.pelvolin.lighthouse.dyjy.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class ExamHistoryDao extends AbstractDao<ExamHistory, Long> {

    /**
     * Also spelled out literally in dropTable, so a rename must touch both places.
     */
    public static final String TABLENAME = "EXAM_HISTORY";

    /**
     * Properties of entity ExamHistory.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the pk flag true mark _id as the key column; each ordinal equals the
         * cursor offset used in readEntity.
         */
        public final static Property Id = new Property(0, Long.TYPE, "id", true,
                "_id");
        public final static Property UserId = new Property(1, String.class,
                "userId", false, "USER_ID");
        public final static Property StartTime = new Property(2, Long.TYPE,
                "startTime", false, "START_TIME");
        public final static Property Content = new Property(3, String.class,
                "content", false, "CONTENT");
        /**
         * Ordinal 4 pairs with binding index 5 and cursor offset 4.
         */
        public final static Property MillisUntilFinishedTime = new Property(4, Long.TYPE, "millisUntilFinishedTime", false,
                "MILLIS_UNTIL_FINISHED_TIME");
    }


    public ExamHistoryDao(DaoConfig config, ExamDaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement becomes CREATE TABLE IF NOT EXISTS "EXAM_HISTORY",
        // which does nothing if the table is already there.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The NOT NULL integer columns match the entity's primitive longs, and the two TEXT
        // columns accept null.
        db.execSQL("CREATE TABLE "+constraint+"\""+TABLENAME+"\" (" +
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"USER_ID\" TEXT," + // 1: userId
                "\"START_TIME\" INTEGER NOT NULL ," + // 2: startTime
                "\"CONTENT\" TEXT," + // 3: content
                "\"MILLIS_UNTIL_FINISHED_TIME\" INTEGER NOT NULL );"); // 4: millisUntilFinishedTime
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"EXAM_HISTORY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ExamHistory entity) {
        // Statements are reused between entities, so clearing them first means a null userId or
        // content leaves its slot NULL. Without it, the slot would keep the previous entity's
        // string.
        stmt.clearBindings();
        // The id is always bound because it is primitive. An entity still at 0 is stored with _id
        // 0, and a second such insert collides with it on the primary key.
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

    @Override
    protected final void bindValues(SQLiteStatement stmt, ExamHistory entity) {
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

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column after the offset, for example cursor column 3 when offset is
        // 3.
        return cursor.getLong(offset + 0);
    }

    @Override
    public ExamHistory readEntity(Cursor cursor, int offset) {
        ExamHistory entity = new ExamHistory();
        // Creates an empty entity and fills it through the overload below, so field reading lives
        // in one place.
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ExamHistory entity, int offset) {
        entity.setId(cursor.getLong(offset + 0));
        // Checks isNull first so that a NULL column becomes a Java null rather than a string.
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // Read with getLong and no null check, which is consistent because the column is NOT NULL.
        entity.setStartTime(cursor.getLong(offset + 2));
        entity.setContent(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMillisUntilFinishedTime(cursor.getLong(offset + 4));
    }

    @Override
    protected final Long updateKeyAfterInsert(ExamHistory entity, long rowId) {
        // Copies the row id that SQLite assigned into the entity, so the object holds its stored
        // key after insert.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ExamHistory entity) {
        // A null entity gives a null key; otherwise the primitive id is boxed.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ExamHistory entity) {
        // Always throws, because a primitive id has no unset state to test for.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Lets greenDAO write loaded or inserted values back into the entity, as in
        // updateKeyAfterInsert.
        return true;
    }

}
