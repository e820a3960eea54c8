/*
 * Holds one DAO per entity type for a single unit of work against the database. For each type, the
 * constructor clones the DaoConfig from the master's map and gives the clone an identity scope of
 * the requested type. It then builds the DAO on that clone and registers the DAO under its entity
 * class; clear empties those scopes. The map must contain all four DAO classes, as DaoMaster's
 * constructor ensures, or the lookup returns null and construction fails.
 */
package com.lanrovan.creditcardmgr.vo.dbean;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * @see de.greenrobot.dao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig dBeanUserProfileDaoConfig;
    private final DaoConfig dBeanUserActionLogDaoConfig;
    private final DaoConfig dBeanBankContactInfoDaoConfig;
    private final DaoConfig dBeanCardDetailChildListInfoDaoConfig;

    private final DBeanUserProfileDao dBeanUserProfileDao;
    private final DBeanUserActionLogDao dBeanUserActionLogDao;
    private final DBeanBankContactInfoDao dBeanBankContactInfoDao;
    private final DBeanCardDetailChildListInfoDao dBeanCardDetailChildListInfoDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps the identity scope created by initIdentityScope local to this session
        // rather than on the master's shared config.
        dBeanUserProfileDaoConfig = daoConfigMap.get(DBeanUserProfileDao.class).clone();
        dBeanUserProfileDaoConfig.initIdentityScope(type);

        dBeanUserActionLogDaoConfig = daoConfigMap.get(DBeanUserActionLogDao.class).clone();
        dBeanUserActionLogDaoConfig.initIdentityScope(type);

        dBeanBankContactInfoDaoConfig = daoConfigMap.get(DBeanBankContactInfoDao.class).clone();
        dBeanBankContactInfoDaoConfig.initIdentityScope(type);

        dBeanCardDetailChildListInfoDaoConfig = daoConfigMap.get(DBeanCardDetailChildListInfoDao.class).clone();
        dBeanCardDetailChildListInfoDaoConfig.initIdentityScope(type);

        dBeanUserProfileDao = new DBeanUserProfileDao(dBeanUserProfileDaoConfig, this);
        dBeanUserActionLogDao = new DBeanUserActionLogDao(dBeanUserActionLogDaoConfig, this);
        dBeanBankContactInfoDao = new DBeanBankContactInfoDao(dBeanBankContactInfoDaoConfig, this);
        dBeanCardDetailChildListInfoDao = new DBeanCardDetailChildListInfoDao(dBeanCardDetailChildListInfoDaoConfig, this);

        // registerDao maps each entity class to its DAO, which the session's generic entity
        // methods use to find the right DAO for an object.
        registerDao(DBeanUserProfile.class, dBeanUserProfileDao);
        registerDao(DBeanUserActionLog.class, dBeanUserActionLogDao);
        registerDao(DBeanBankContactInfo.class, dBeanBankContactInfoDao);
        registerDao(DBeanCardDetailChildListInfo.class, dBeanCardDetailChildListInfoDao);
    }
    
    /**
     * Empties every identity scope of this session so later loads read fresh rows from the
     * database. A scope may be null, for example when the session was made with
     * IdentityScopeType.None, hence the checks.
     */
    public void clear() {
        if (dBeanUserProfileDaoConfig.getIdentityScope() != null) {
            dBeanUserProfileDaoConfig.getIdentityScope().clear();
        }
        if (dBeanUserActionLogDaoConfig.getIdentityScope() != null) {
            dBeanUserActionLogDaoConfig.getIdentityScope().clear();
        }
        if (dBeanBankContactInfoDaoConfig.getIdentityScope() != null) {
            dBeanBankContactInfoDaoConfig.getIdentityScope().clear();
        }
        if (dBeanCardDetailChildListInfoDaoConfig.getIdentityScope() != null) {
            dBeanCardDetailChildListInfoDaoConfig.getIdentityScope().clear();
        }
    }

    /**
     * Each getter returns the DAO built in the constructor, so repeated calls on one session
     * return the same instance.
     */
    public DBeanUserProfileDao getDBeanUserProfileDao() {
        return dBeanUserProfileDao;
    }

    public DBeanUserActionLogDao getDBeanUserActionLogDao() {
        return dBeanUserActionLogDao;
    }

    public DBeanBankContactInfoDao getDBeanBankContactInfoDao() {
        return dBeanBankContactInfoDao;
    }

    public DBeanCardDetailChildListInfoDao getDBeanCardDetailChildListInfoDao() {
        return dBeanCardDetailChildListInfoDao;
    }

}
