/*
 * Maps ReaderCatalogue objects to rows of the READER_CATALOGUE SQLite table for greenDAO's
 * AbstractDao, which runs inserts, updates and queries through the overrides here. Writes go
 * through bindValues, which copies the two fields into statement parameters 1 and 2. Reads go
 * through readEntity, which copies cursor columns offset+0 and offset+1 back. The key is the
 * entity's own text id, not the SQLite row id, so it must be set before insert, and createTable,
 * the Properties ordinals, the bind indices and the cursor offsets must stay in the same order.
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

public class ReaderCatalogueDao extends AbstractDao<ReaderCatalogue, String> {

    public static final String TABLENAME = "READER_CATALOGUE";

    /**
     * Properties of entity ReaderCatalogue.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 with the primary-key flag makes this the key column, and the ordinal is also
         * the cursor offset that readKey and readEntity use.
         */
        public static final Property id = new Property(0, String.class, "id", true, "ID");
        public static final Property catalogue = new Property(1, String.class, "catalogue", false, "CATALOGUE");
    }

    ;


    public ReaderCatalogueDao(DaoConfig config, ExamDaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With true, a repeat call on an existing table does nothing; with false, SQLite raises an
        // error if READER_CATALOGUE already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"READER_CATALOGUE\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"CATALOGUE\" TEXT);"); // 1: catalogue
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"READER_CATALOGUE\"";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ReaderCatalogue entity) {
        // Clearing first matters because null fields are skipped below; without it a skipped
        // parameter would keep the previous entity's value instead of becoming NULL.
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            // Bind indices are 1-based, so ordinal 0 binds at 1. A null id leaves the parameter
            // NULL, which the NOT NULL primary key rejects.
            stmt.bindString(1, id);
        }

        String catalogue = entity.getCatalogue();
        if (catalogue != null) {
            stmt.bindString(2, catalogue);
        }
    }

    /**
     * Binds exactly as the DatabaseStatement overload does, but on Android's SQLiteStatement, so
     * the two must be changed together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ReaderCatalogue entity) {
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }

        String catalogue = entity.getCatalogue();
        if (catalogue != null) {
            stmt.bindString(2, catalogue);
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The offset lets the key be read from a cursor whose READER_CATALOGUE columns start after
        // other columns, as in a join.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public ReaderCatalogue readEntity(Cursor cursor, int offset) {
        ReaderCatalogue entity = new ReaderCatalogue();
        // Delegating to the filling overload keeps one column mapping for both ways of reading.
        readEntity(cursor, entity, offset);
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, ReaderCatalogue entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setCatalogue(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final String updateKeyAfterInsert(ReaderCatalogue entity, long rowId) {
        // The SQLite row id is ignored because the key is the text ID column, which the entity
        // already holds.
        return entity.getId();
    }

    /**
     * @inheritdoc
     */
    @Override
    public String getKey(ReaderCatalogue entity) {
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
    public boolean hasKey(ReaderCatalogue entity) {
        // An entity counts as keyed as soon as its id is non-null, whether or not a matching row
        // exists yet.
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
