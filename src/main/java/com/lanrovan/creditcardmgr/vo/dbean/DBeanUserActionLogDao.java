/*
 * Maps DBeanUserActionLog objects to and from TBL_USER_ACTION_LOG for greenDAO, using five
 * columns: key, info text, time, type and uid. bindValues writes an entity into a reused insert or
 * update statement. The readEntity pair build or refill entities from a cursor, and
 * updateKeyAfterInsert copies the generated key back. Property ordinals, bind indices (ordinal
 * plus one) and cursor offsets share one column order and must change together.
 */
package com.lanrovan.creditcardmgr.vo.dbean;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "TBL_USER_ACTION_LOG".
*/
public class DBeanUserActionLogDao extends AbstractDao<DBeanUserActionLog, Long> {

    public static final String TABLENAME = "TBL_USER_ACTION_LOG";

    /**
     * Properties of entity DBeanUserActionLog.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Info = new Property(1, String.class, "info", false, "info");
        /**
         * time and type are primitives here and NOT NULL in the table, so they are always bound
         * and read without a null check; info and uid are nullable on both sides.
         */
        public final static Property Time = new Property(2, long.class, "time", false, "time");
        public final static Property Type = new Property(3, int.class, "type", false, "type");
        public final static Property Uid = new Property(4, Long.class, "uid", false, "uid");
    }


    public DBeanUserActionLogDao(DaoConfig config) {
        super(config);
    }
    
    public DBeanUserActionLogDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"TBL_USER_ACTION_LOG\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"info\" TEXT," + // 1: info
                "\"time\" INTEGER NOT NULL ," + // 2: time
                "\"type\" INTEGER NOT NULL ," + // 3: type
                "\"uid\" INTEGER);"); // 4: uid
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TBL_USER_ACTION_LOG\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, DBeanUserActionLog entity) {
        // Cleared first because a null id, info or uid is left unbound; without this step a reused
        // statement would keep the previous entity's values for those parameters.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves the AUTOINCREMENT key NULL so SQLite assigns it.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String info = entity.getInfo();
        if (info != null) {
            stmt.bindString(2, info);
        }
        // Bound unconditionally; both columns are NOT NULL, so these two values are always stored.
        stmt.bindLong(3, entity.getTime());
        stmt.bindLong(4, entity.getType());
 
        Long uid = entity.getUid();
        if (uid != null) {
            stmt.bindLong(5, uid);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DBeanUserActionLog readEntity(Cursor cursor, int offset) {
        // Offsets are relative, so the mapping also works when these columns start later in a
        // wider row; with offset 0, uid is read from column 4.
        DBeanUserActionLog entity = new DBeanUserActionLog( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // info
            cursor.getLong(offset + 2), // time
            cursor.getInt(offset + 3), // type
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4) // uid
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DBeanUserActionLog entity, int offset) {
        // Uses the same mapping as the constructing readEntity, but writes into an existing
        // instance so the framework can refresh it.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setInfo(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTime(cursor.getLong(offset + 2));
        entity.setType(cursor.getInt(offset + 3));
        entity.setUid(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(DBeanUserActionLog entity, long rowId) {
        // For example, if SQLite returns row id 5, the entity's id becomes 5 and 5 is returned as
        // its key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(DBeanUserActionLog entity) {
        // A null entity gives a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean isEntityUpdateable() {
        return true;
    }
    
}
