/*
 * Single access point to the greenDAO database "lighthouse.db". The first getInstance opens it for
 * writing and keeps one session, through which all saves, deletes, loads and queries go. A schema
 * version change drops and recreates every table, so stored rows do not survive an upgrade.
 */
package com.pelvolin.lighthouse.common.db;

import com.pelvolin.frame.app.AppHolder;
import com.pelvolin.frame.util.Logger;
import com.pelvolin.lighthouse.dyjy.entity.ExamDaoMaster;
import com.pelvolin.lighthouse.dyjy.entity.ExamDaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

/**
 * 本地数据库（greenDAO）
 */
public class DbManager {

    private static DbManager instance;

    private final ExamDaoSession session;

    private DbManager() {
        // Uses AppHolder.appContext, so the first getInstance must come after the application has
        // set it.
        ExamDaoMaster.OpenHelper helper = new ExamDaoMaster.OpenHelper(AppHolder.appContext, "lighthouse.db", null) {
            @Override
            public void onUpgrade(Database db, int oldVersion, int newVersion) {
                ExamDaoMaster.dropAllTables(db, true);
                onCreate(db);
            }
        };
        // The database is opened here, on whichever thread calls getInstance first.
        session = new ExamDaoMaster(helper.getWritableDb()).newSession();
    }

    /**
     * synchronized so that two threads racing on the first call still create only one instance.
     */
    public static synchronized DbManager getInstance() {
        if (instance == null) {
            instance = new DbManager();
        }
        return instance;
    }

    /**
     * 保存：主键已存在时替换
     */
    public <T> boolean save(T entity) {
        try {
            session.insertOrReplace(entity);
            return true;
        } catch (Exception e) {
            Logger.error("DbManager", Logger.getStackTraceString(e));
            return false;
        }
    }

    public <T> void delete(T entity) {
        session.delete(entity);
    }

    @SuppressWarnings("unchecked")
    public <T> void delete(List<T> entities, Class<T> cls) {
        ((AbstractDao<T, ?>) session.getDao(cls)).deleteInTx(entities);
    }

    public <T> void deleteAll(Class<T> cls) {
        session.deleteAll(cls);
    }

    public <T, K> T findEntity(Class<T> cls, K key) {
        return session.load(cls, key);
    }

    public <T> QueryBuilder<T> queryBuilder(Class<T> cls) {
        return session.queryBuilder(cls);
    }

    public <T> List<T> query(QueryBuilder<T> builder) {
        return builder.list();
    }

    public Database getDatabase() {
        return session.getDatabase();
    }
}
