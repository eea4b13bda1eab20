/*
 * Defines the greenDAO schema at version 12 and creates, drops and registers the seven table DAOs
 * that share one database. The nested OpenHelper creates every table when the database file is
 * first made, and the constructors register each DAO class so that newSession can hand the same
 * config map to an ExamDaoSession. The create and drop lists and the registration list must name
 * the same seven DAOs. A DAO left out of registration has no config, so the session constructor
 * would fail when it looks that config up.
 */
package com.pelvolin.lighthouse.dyjy.entity;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.pelvolin.lighthouse.master.entity.NewsHistoryDao;
import com.pelvolin.lighthouse.reader.entity.ReaderCatalogueDao;
import com.pelvolin.lighthouse.reader.entity.ReaderHistoryDao;
import com.pelvolin.lighthouse.reader.entity.ReaderPageDao;
import com.pelvolin.lighthouse.reader.entity.ReaderSearchHistoryDao;
import com.pelvolin.lighthouse.tadyjy.entity.TAExamHistoryDao;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 12): knows all DAOs.
 */
public class ExamDaoMaster extends AbstractDaoMaster {
    /**
     * Passed both to the open helper and to the master, so Android compares it with the stored
     * database version to decide between create and upgrade.
     */
    public static final int SCHEMA_VERSION = 12;

    /**
     * Creates underlying database table using DAOs.
     */
    public static void createAllTables(Database db, boolean ifNotExists) {
        ExamHistoryDao.createTable(db, ifNotExists);
        NewsHistoryDao.createTable(db, ifNotExists);
        ReaderCatalogueDao.createTable(db, ifNotExists);
        ReaderHistoryDao.createTable(db, ifNotExists);
        ReaderPageDao.createTable(db, ifNotExists);
        ReaderSearchHistoryDao.createTable(db, ifNotExists);
        TAExamHistoryDao.createTable(db, ifNotExists);
    }

    /**
     * Drops underlying database table using DAOs.
     */
    public static void dropAllTables(Database db, boolean ifExists) {
        ExamHistoryDao.dropTable(db, ifExists);
        NewsHistoryDao.dropTable(db, ifExists);
        ReaderCatalogueDao.dropTable(db, ifExists);
        ReaderHistoryDao.dropTable(db, ifExists);
        ReaderPageDao.dropTable(db, ifExists);
        ReaderSearchHistoryDao.dropTable(db, ifExists);
        TAExamHistoryDao.dropTable(db, ifExists);
    }

    /**
     * Abstract, so a concrete subclass is needed before a helper can be built; only table creation
     * is defined here.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Passes false, so the SQL is a plain CREATE TABLE with no IF NOT EXISTS guard. This
            // suits onCreate, which runs only on a fresh database.
            createAllTables(db, false);
        }
    }

    /**
     * Wraps the raw Android database in greenDAO's Database interface and delegates to the other
     * constructor, so both paths register the same DAOs.
     */
    public ExamDaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public ExamDaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(ExamHistoryDao.class);
        registerDaoClass(NewsHistoryDao.class);
        registerDaoClass(ReaderCatalogueDao.class);
        registerDaoClass(ReaderHistoryDao.class);
        registerDaoClass(ReaderPageDao.class);
        registerDaoClass(ReaderSearchHistoryDao.class);
        registerDaoClass(TAExamHistoryDao.class);
    }

    /**
     * Uses Session identity scope, so within one session, loading the same key twice returns the
     * same cached entity object.
     */
    public ExamDaoSession newSession() {
        return new ExamDaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    /**
     * Lets the caller pick the identity scope, for example None to skip entity caching.
     */
    public ExamDaoSession newSession(IdentityScopeType type) {
        return new ExamDaoSession(db, type, daoConfigMap);
    }

}
