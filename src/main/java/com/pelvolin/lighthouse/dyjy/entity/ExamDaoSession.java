/*
 * Builds a greenDAO session that owns one DAO for each of the seven entity tables, all bound to
 * one database and one identity-scope type. The constructor clones each DAO's config from the
 * master's shared map, sets up that clone's identity scope, builds the DAO from it and registers
 * the DAO under its entity class. Because of this order, each DAO exists and is registered before
 * the session is returned. Nothing changes after construction, since every field is final.
 */
package com.pelvolin.lighthouse.dyjy.entity;

import com.pelvolin.lighthouse.master.entity.NewsHistory;
import com.pelvolin.lighthouse.master.entity.NewsHistoryDao;
import com.pelvolin.lighthouse.reader.entity.ReaderCatalogue;
import com.pelvolin.lighthouse.reader.entity.ReaderCatalogueDao;
import com.pelvolin.lighthouse.reader.entity.ReaderHistory;
import com.pelvolin.lighthouse.reader.entity.ReaderHistoryDao;
import com.pelvolin.lighthouse.reader.entity.ReaderPage;
import com.pelvolin.lighthouse.reader.entity.ReaderPageDao;
import com.pelvolin.lighthouse.reader.entity.ReaderSearchHistory;
import com.pelvolin.lighthouse.reader.entity.ReaderSearchHistoryDao;
import com.pelvolin.lighthouse.tadyjy.entity.TAExamHistory;
import com.pelvolin.lighthouse.tadyjy.entity.TAExamHistoryDao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class ExamDaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the master's configs; each copy carries this session's own identity
     * scope.
     */
    private final DaoConfig examHistoryDaoConfig;
    private final DaoConfig newsHistoryDaoConfig;
    private final DaoConfig readerCatalogueDaoConfig;
    private final DaoConfig readerHistoryDaoConfig;
    private final DaoConfig readerPageDaoConfig;
    private final DaoConfig readerSearchHistoryDaoConfig;
    private final DaoConfig taExamHistoryDaoConfig;

    /**
     * DAOs built from the configs above and passed this session, so entity operations stay inside
     * it.
     */
    private final ExamHistoryDao examHistoryDao;
    private final NewsHistoryDao newsHistoryDao;
    private final ReaderCatalogueDao readerCatalogueDao;
    private final ReaderHistoryDao readerHistoryDao;
    private final ReaderPageDao readerPageDao;
    private final ReaderSearchHistoryDao readerSearchHistoryDao;
    private final TAExamHistoryDao taExamHistoryDao;

    /**
     * Expects the map to hold an entry for each of the seven DAO classes; a missing entry makes
     * get return null and the clone call throw.
     */
    public ExamDaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Clones before initialising the identity scope, so the master's shared config is never
        // changed and two sessions never share an entity cache.
        examHistoryDaoConfig = daoConfigMap.get(ExamHistoryDao.class).clone();
        examHistoryDaoConfig.initIdentityScope(type);

        newsHistoryDaoConfig = daoConfigMap.get(NewsHistoryDao.class).clone();
        newsHistoryDaoConfig.initIdentityScope(type);

        readerCatalogueDaoConfig = daoConfigMap.get(ReaderCatalogueDao.class).clone();
        readerCatalogueDaoConfig.initIdentityScope(type);

        readerHistoryDaoConfig = daoConfigMap.get(ReaderHistoryDao.class).clone();
        readerHistoryDaoConfig.initIdentityScope(type);

        readerPageDaoConfig = daoConfigMap.get(ReaderPageDao.class).clone();
        readerPageDaoConfig.initIdentityScope(type);

        readerSearchHistoryDaoConfig = daoConfigMap.get(ReaderSearchHistoryDao.class).clone();
        readerSearchHistoryDaoConfig.initIdentityScope(type);

        taExamHistoryDaoConfig = daoConfigMap.get(TAExamHistoryDao.class).clone();
        taExamHistoryDaoConfig.initIdentityScope(type);

        // Runs only after every config has its identity scope, because each DAO reads that scope
        // from its config.
        examHistoryDao = new ExamHistoryDao(examHistoryDaoConfig, this);
        newsHistoryDao = new NewsHistoryDao(newsHistoryDaoConfig, this);
        readerCatalogueDao = new ReaderCatalogueDao(readerCatalogueDaoConfig, this);
        readerHistoryDao = new ReaderHistoryDao(readerHistoryDaoConfig, this);
        readerPageDao = new ReaderPageDao(readerPageDaoConfig, this);
        readerSearchHistoryDao = new ReaderSearchHistoryDao(readerSearchHistoryDaoConfig, this);
        taExamHistoryDao = new TAExamHistoryDao(taExamHistoryDaoConfig, this);

        // Maps each entity class to its DAO, so generic session calls given an entity pick the
        // right DAO by the entity's class.
        registerDao(ExamHistory.class, examHistoryDao);
        registerDao(NewsHistory.class, newsHistoryDao);
        registerDao(ReaderCatalogue.class, readerCatalogueDao);
        registerDao(ReaderHistory.class, readerHistoryDao);
        registerDao(ReaderPage.class, readerPageDao);
        registerDao(ReaderSearchHistory.class, readerSearchHistoryDao);
        registerDao(TAExamHistory.class, taExamHistoryDao);
    }

}
