/*
 * Entry point for the greenDAO schema: it creates or drops the four tables and registers the four
 * DAO classes with the base master. That registration builds the DaoConfig map that each
 * DaoSession then clones, and every session opened here shares the master's database.
 */
package com.lanrovan.creditcardmgr.vo.dbean;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 4): knows all DAOs.
*/ 
public class DaoMaster extends AbstractDaoMaster {

    /**
     * Passed to the superclass constructor as the schema version.
     */
    public static final int SCHEMA_VERSION = 4;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        DBeanUserProfileDao.createTable(db, ifNotExists);
        DBeanUserActionLogDao.createTable(db, ifNotExists);
        DBeanBankContactInfoDao.createTable(db, ifNotExists);
        DBeanCardDetailChildListInfoDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        DBeanUserProfileDao.dropTable(db, ifExists);
        DBeanUserActionLogDao.dropTable(db, ifExists);
        DBeanBankContactInfoDao.dropTable(db, ifExists);
        DBeanCardDetailChildListInfoDao.dropTable(db, ifExists);
    }

    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(DBeanUserProfileDao.class);
        registerDaoClass(DBeanUserActionLogDao.class);
        registerDaoClass(DBeanBankContactInfoDao.class);
        registerDaoClass(DBeanCardDetailChildListInfoDao.class);
    }
    
    @Override
    public DaoSession newSession() {
        // The no-argument form uses IdentityScopeType.Session, so loading the same key twice
        // within one session returns the same cached object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    
}
