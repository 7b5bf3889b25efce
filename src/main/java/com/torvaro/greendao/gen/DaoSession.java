/*
 * Sets up one DAO per entity for a single database session: each DAO's config is copied out of the
 * supplied map, given its own identity scope of the requested type, and used to build that DAO
 * against this session. The session then registers each DAO under its entity class. clear()
 * empties those scopes, and the getters return the DAOs built once in the constructor.
 */
package com.torvaro.greendao.gen;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import com.torvaro.entity.ArticleDianZanBean;
import com.torvaro.entity.ArticleSqliteEntity;
import com.torvaro.entity.MediaSqlite;

/**
 * {@inheritDoc}
 * <p>
 * Written by hand in the form greenDAO's generator produces.
 *
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * These are per-session copies of the map's configs, and each one carries the identity scope
     * that clear() empties.
     */
    private final DaoConfig articleDianZanBeanDaoConfig;
    private final DaoConfig articleSqliteEntityDaoConfig;
    private final DaoConfig mediaSqliteDaoConfig;

    private final ArticleDianZanBeanDao articleDianZanBeanDao;
    private final ArticleSqliteEntityDao articleSqliteEntityDao;
    private final MediaSqliteDao mediaSqliteDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The map needs an entry for each of the three DAO classes. A missing entry makes get
        // return null and the clone call throw NullPointerException. Working on the copy keeps the
        // scope set up here out of the map's own entry.
        articleDianZanBeanDaoConfig = daoConfigMap.get(ArticleDianZanBeanDao.class).clone();
        articleDianZanBeanDaoConfig.initIdentityScope(type);

        articleSqliteEntityDaoConfig = daoConfigMap.get(ArticleSqliteEntityDao.class).clone();
        articleSqliteEntityDaoConfig.initIdentityScope(type);

        mediaSqliteDaoConfig = daoConfigMap.get(MediaSqliteDao.class).clone();
        mediaSqliteDaoConfig.initIdentityScope(type);

        // The DAOs are built only after every initIdentityScope call, so each DAO receives a
        // config whose scope is already in place.
        articleDianZanBeanDao = new ArticleDianZanBeanDao(articleDianZanBeanDaoConfig, this);
        articleSqliteEntityDao = new ArticleSqliteEntityDao(articleSqliteEntityDaoConfig, this);
        mediaSqliteDao = new MediaSqliteDao(mediaSqliteDaoConfig, this);

        // Registering under the entity class lets the base session's entity-typed methods, such as
        // insert or update of an entity, find the matching DAO from the entity's class.
        registerDao(ArticleDianZanBean.class, articleDianZanBeanDao);
        registerDao(ArticleSqliteEntity.class, articleSqliteEntityDao);
        registerDao(MediaSqlite.class, mediaSqliteDao);
    }
    
    public void clear() {
        articleDianZanBeanDaoConfig.clearIdentityScope();
        articleSqliteEntityDaoConfig.clearIdentityScope();
        mediaSqliteDaoConfig.clearIdentityScope();
    }

    public ArticleDianZanBeanDao getArticleDianZanBeanDao() {
        return articleDianZanBeanDao;
    }

    public ArticleSqliteEntityDao getArticleSqliteEntityDao() {
        return articleSqliteEntityDao;
    }

    public MediaSqliteDao getMediaSqliteDao() {
        return mediaSqliteDao;
    }

}
