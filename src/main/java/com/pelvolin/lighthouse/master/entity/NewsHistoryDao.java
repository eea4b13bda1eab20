/*
 * Maps NewsHistory objects to rows of the NEWS_HISTORY SQLite table for greenDAO, keyed by a text
 * ID. Properties gives each field an ordinal that is also its column position in createTable, its
 * bind index minus one in bindValues, and its cursor offset in readEntity, so the four must change
 * together. bindValues fills an insert or update statement from an entity, and readEntity fills an
 * entity from a cursor row. The key methods tell the base class that the key comes from the entity
 * itself rather than from SQLite's row id.
 */
package com.pelvolin.lighthouse.master.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.pelvolin.lighthouse.dyjy.entity.ExamDaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class NewsHistoryDao extends AbstractDao<NewsHistory, String> {

    /**
     * Must match the table name quoted in createTable and dropTable.
     */
    public static final String TABLENAME = "NEWS_HISTORY";

    public static class Properties {
        /**
         * Only Id passes true as the fourth argument, which marks it as the primary key.
         */
        public final static Property Id                = new Property(0, String.class, "id", true, "ID");
        public final static Property Title             = new Property(1, String.class, "title", false, "TITLE");
        public final static Property Channel_id        = new Property(2, String.class, "channel_id", false, "CHANNEL_ID");
        public final static Property Channel_name      = new Property(3, String.class, "channel_name", false, "CHANNEL_NAME");
        public final static Property Time              = new Property(4, String.class, "time", false, "TIME");
        /**
         * The only primitive property; its long type is why its column is NOT NULL and why it is
         * bound and read without null checks.
         */
        public final static Property Current_timemillis = new Property(5, long.class, "current_timemillis", false, "CURRENT_TIMEMILLIS");
        public final static Property Media_type        = new Property(6, String.class, "media_type", false, "MEDIA_TYPE");
        public final static Property Read_time         = new Property(7, String.class, "read_time", false, "READ_TIME");
        public final static Property Share_url         = new Property(8, String.class, "share_url", false, "SHARE_URL");
        public final static Property Image_url         = new Property(9, String.class, "image_url", false, "IMAGE_URL");
        public final static Property City              = new Property(10, String.class, "city", false, "CITY");
    }

    public NewsHistoryDao(DaoConfig config) {
        super(config);
    }

    public NewsHistoryDao(DaoConfig config, ExamDaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, calling this on a database that already has the table does
        // nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // TITLE, CHANNEL_ID and CURRENT_TIMEMILLIS are NOT NULL, matching the three fields that
        // bindValues binds without a null check.
        db.execSQL("CREATE TABLE " + constraint + "\"NEWS_HISTORY\" (" +
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + 
                "\"TITLE\" TEXT NOT NULL ," + 
                "\"CHANNEL_ID\" TEXT NOT NULL ," + 
                "\"CHANNEL_NAME\" TEXT," + 
                "\"TIME\" TEXT," + 
                "\"CURRENT_TIMEMILLIS\" INTEGER NOT NULL ," + 
                "\"MEDIA_TYPE\" TEXT," + 
                "\"READ_TIME\" TEXT," + 
                "\"SHARE_URL\" TEXT," + 
                "\"IMAGE_URL\" TEXT," + 
                "\"CITY\" TEXT);"); 
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes SQLite raise an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NEWS_HISTORY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, NewsHistory entity) {
        // Clearing first makes fields skipped for being null end up NULL in the row, instead of
        // keeping values bound for a previous entity on this statement.
        stmt.clearBindings();
 
        // The ID must be set before an insert: if left unbound, it is NULL, which the NOT NULL key
        // column refuses.
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
        // Title and channel id are bound without a check, so an entity must carry non-null values
        // for both.
        stmt.bindString(2, entity.getTitle());
        stmt.bindString(3, entity.getChannel_id());
 
        String channel_name = entity.getChannel_name();
        if (channel_name != null) {
            stmt.bindString(4, channel_name);
        }
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(5, time);
        }
        // Index 6 is ordinal 5 plus one, because statement indices start at 1.
        stmt.bindLong(6, entity.getCurrent_timemillis());
 
        String media_type = entity.getMedia_type();
        if (media_type != null) {
            stmt.bindString(7, media_type);
        }
 
        String read_time = entity.getRead_time();
        if (read_time != null) {
            stmt.bindString(8, read_time);
        }
 
        String share_url = entity.getShare_url();
        if (share_url != null) {
            stmt.bindString(9, share_url);
        }
 
        String image_url = entity.getImage_url();
        if (image_url != null) {
            stmt.bindString(10, image_url);
        }
 
        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(11, city);
        }
    }

    /**
     * Binds the same columns as the DatabaseStatement overload, but for a plain SQLiteStatement;
     * both overloads must list the same columns at the same indices.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, NewsHistory entity) {
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
        stmt.bindString(2, entity.getTitle());
        stmt.bindString(3, entity.getChannel_id());
 
        String channel_name = entity.getChannel_name();
        if (channel_name != null) {
            stmt.bindString(4, channel_name);
        }
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(5, time);
        }
        stmt.bindLong(6, entity.getCurrent_timemillis());
 
        String media_type = entity.getMedia_type();
        if (media_type != null) {
            stmt.bindString(7, media_type);
        }
 
        String read_time = entity.getRead_time();
        if (read_time != null) {
            stmt.bindString(8, read_time);
        }
 
        String share_url = entity.getShare_url();
        if (share_url != null) {
            stmt.bindString(9, share_url);
        }
 
        String image_url = entity.getImage_url();
        if (image_url != null) {
            stmt.bindString(10, image_url);
        }
 
        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(11, city);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key sits in the first of this entity's columns, which begin at offset in the cursor
        // row.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public NewsHistory readEntity(Cursor cursor, int offset) {
        NewsHistory entity = new NewsHistory();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, NewsHistory entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        // Title and channel id are read without isNull because their columns are NOT NULL.
        entity.setTitle(cursor.getString(offset + 1));
        entity.setChannel_id(cursor.getString(offset + 2));
        entity.setChannel_name(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        // Reads with getLong and no null check, matching the NOT NULL column and the primitive
        // field.
        entity.setCurrent_timemillis(cursor.getLong(offset + 5));
        entity.setMedia_type(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setRead_time(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setShare_url(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setImage_url(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setCity(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
    }
     
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(NewsHistory entity, long rowId) {
        // Ignores rowId and returns the entity's own ID, because the key is the TEXT ID column and
        // not SQLite's row id.
        return entity.getId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(NewsHistory entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(NewsHistory entity) {
        // Unlike getKey, this calls getId directly, so it needs a non-null entity.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
