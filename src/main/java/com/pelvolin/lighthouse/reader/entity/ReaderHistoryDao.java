/*
 * Maps ReaderHistory objects to rows of the twelve-column READER_HISTORY table for greenDAO's
 * AbstractDao. bindValues copies each field into statement parameters 1 to 12 in column order, and
 * readEntity copies cursor columns offset+0 to offset+11 back. createTable, the Properties
 * ordinals, the bind indices and the cursor offsets must therefore stay aligned. The key is a long
 * stored in "_id", declared INTEGER PRIMARY KEY so SQLite uses it as the row id, and
 * updateKeyAfterInsert writes that row id back onto the entity. Primitive fields map to NOT NULL
 * INTEGER columns and are read without null checks, while the five text fields may be NULL.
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

public class ReaderHistoryDao extends AbstractDao<ReaderHistory, Long> {

    public static final String TABLENAME = "READER_HISTORY";

    /**
     * Properties of entity ReaderHistory.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * long.class rather than Long makes the key primitive, so every entity carries an id value
         * and readKey never returns null.
         */
        public static final Property id = new Property(0, long.class, "id", true, "_id");
        public static final Property resourceType = new Property(1, int.class, "resourceType", false, "RESOURCE_TYPE");
        public static final Property resourceId = new Property(2, String.class, "resourceId", false, "RESOURCE_ID");
        public static final Property resourceName = new Property(3, String.class, "resourceName", false, "RESOURCE_NAME");
        /**
         * Each int property here maps to a NOT NULL INTEGER column, so a value of 0 is stored as
         * 0, never as NULL.
         */
        public static final Property issueId = new Property(4, int.class, "issueId", false, "ISSUE_ID");
        public static final Property count = new Property(5, int.class, "count", false, "COUNT");
        public static final Property start = new Property(6, int.class, "start", false, "START");
        public static final Property issueName = new Property(7, String.class, "issueName", false, "ISSUE_NAME");
        public static final Property originalCover = new Property(8, String.class, "originalCover", false, "ORIGINAL_COVER");
        public static final Property linkUrl = new Property(9, String.class, "linkUrl", false, "LINK_URL");
        public static final Property currentTimemillis = new Property(10, long.class, "current_timemillis", false, "CURRENT_TIMEMILLIS");
        public static final Property currentPage = new Property(11, int.class, "currentPage", false, "CURRENT_PAGE");
    }

    ;


    public ReaderHistoryDao(DaoConfig config, ExamDaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With true, a repeat call on an existing table does nothing; with false, SQLite raises an
        // error if READER_HISTORY already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"READER_HISTORY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"RESOURCE_TYPE\" INTEGER NOT NULL ," + // 1: resourceType
                "\"RESOURCE_ID\" TEXT," + // 2: resourceId
                "\"RESOURCE_NAME\" TEXT," + // 3: resourceName
                "\"ISSUE_ID\" INTEGER NOT NULL ," + // 4: issueId
                "\"COUNT\" INTEGER NOT NULL ," + // 5: count
                "\"START\" INTEGER NOT NULL ," + // 6: start
                "\"ISSUE_NAME\" TEXT," + // 7: issueName
                "\"ORIGINAL_COVER\" TEXT," + // 8: originalCover
                "\"LINK_URL\" TEXT," + // 9: linkUrl
                "\"CURRENT_TIMEMILLIS\" INTEGER NOT NULL ," + // 10: currentTimemillis
                "\"CURRENT_PAGE\" INTEGER NOT NULL );"); // 11: currentPage
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"READER_HISTORY\"";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ReaderHistory entity) {
        // Clearing is needed because null text fields are skipped below; without it a skipped
        // parameter would keep the previous entity's value instead of NULL.
        stmt.clearBindings();
        // The primitive id is always bound, so SQLite stores this exact value as the row id
        // instead of choosing one: an entity with id 5 is written to _id 5, and a plain insert of
        // another entity with id 5 fails on the primary key.
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getResourceType());

        String resourceId = entity.getResourceId();
        if (resourceId != null) {
            stmt.bindString(3, resourceId);
        }

        String resourceName = entity.getResourceName();
        if (resourceName != null) {
            stmt.bindString(4, resourceName);
        }
        // Primitive ints are bound unconditionally, which keeps the NOT NULL columns satisfied
        // even when a field is left at 0.
        stmt.bindLong(5, entity.getIssueId());
        stmt.bindLong(6, entity.getCount());
        stmt.bindLong(7, entity.getStart());

        String issueName = entity.getIssueName();
        if (issueName != null) {
            stmt.bindString(8, issueName);
        }

        String originalCover = entity.getOriginalCover();
        if (originalCover != null) {
            stmt.bindString(9, originalCover);
        }

        String linkUrl = entity.getLinkUrl();
        if (linkUrl != null) {
            stmt.bindString(10, linkUrl);
        }
        // Parameters 11 and 12 follow the four text parameters, so moving a text column shifts
        // these indices too.
        stmt.bindLong(11, entity.getCurrent_timemillis());
        stmt.bindLong(12, entity.getCurrentPage());
    }

    /**
     * Binds exactly as the DatabaseStatement overload does, but on Android's SQLiteStatement; both
     * must be kept identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ReaderHistory entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getResourceType());

        String resourceId = entity.getResourceId();
        if (resourceId != null) {
            stmt.bindString(3, resourceId);
        }

        String resourceName = entity.getResourceName();
        if (resourceName != null) {
            stmt.bindString(4, resourceName);
        }
        stmt.bindLong(5, entity.getIssueId());
        stmt.bindLong(6, entity.getCount());
        stmt.bindLong(7, entity.getStart());

        String issueName = entity.getIssueName();
        if (issueName != null) {
            stmt.bindString(8, issueName);
        }

        String originalCover = entity.getOriginalCover();
        if (originalCover != null) {
            stmt.bindString(9, originalCover);
        }

        String linkUrl = entity.getLinkUrl();
        if (linkUrl != null) {
            stmt.bindString(10, linkUrl);
        }
        stmt.bindLong(11, entity.getCurrent_timemillis());
        stmt.bindLong(12, entity.getCurrentPage());
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // No isNull check is needed because _id is NOT NULL; the long is boxed into the Long key.
        return cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public ReaderHistory readEntity(Cursor cursor, int offset) {
        ReaderHistory entity = new ReaderHistory();
        // Delegating to the filling overload keeps one column mapping for both ways of reading.
        readEntity(cursor, entity, offset);
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, ReaderHistory entity, int offset) {
        // Offsets 0 to 11 follow the CREATE TABLE order; adding a column in the middle means
        // shifting every later offset here and every later bind index above.
        entity.setId(cursor.getLong(offset + 0));
        entity.setResourceType(cursor.getInt(offset + 1));
        // Text columns may hold NULL, so each is checked with isNull first and a NULL column
        // becomes a null field.
        entity.setResourceId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setResourceName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIssueId(cursor.getInt(offset + 4));
        entity.setCount(cursor.getInt(offset + 5));
        entity.setStart(cursor.getInt(offset + 6));
        entity.setIssueName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setOriginalCover(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setLinkUrl(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setCurrent_timemillis(cursor.getLong(offset + 10));
        entity.setCurrentPage(cursor.getInt(offset + 11));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final Long updateKeyAfterInsert(ReaderHistory entity, long rowId) {
        // Because the id is always bound, the returned row id equals the bound id, e.g. 5 stays 5;
        // the assignment keeps the entity and the returned key the same.
        entity.setId(rowId);
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(ReaderHistory entity) {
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
    public boolean hasKey(ReaderHistory entity) {
        // Every call throws, whatever the entity, so code that tests entities for a key must not
        // call this for ReaderHistory.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
