/*
 * Maps DBeanBankContactInfo objects to and from the TBL_BANK_CONTACT_INFO SQLite table for
 * greenDAO. Writes go through bindValues, reads go through the two readEntity methods, and after
 * an insert updateKeyAfterInsert copies the generated key back into the entity. The Properties
 * ordinals, the CREATE TABLE column order, the bind indices (ordinal plus one, since statement
 * parameters start at 1) and the cursor offsets all follow one column sequence. Adding or moving a
 * column therefore means changing all four together.
 */
package com.lanrovan.creditcardmgr.vo.dbean;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "TBL_BANK_CONTACT_INFO".
*/
public class DBeanBankContactInfoDao extends AbstractDao<DBeanBankContactInfo, Long> {

    public static final String TABLENAME = "TBL_BANK_CONTACT_INFO";

    /**
     * Properties of entity DBeanBankContactInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property carries its ordinal, Java type, field name, primary-key flag and column
         * name; only Id is the primary key, and it maps to the column _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Bank_name = new Property(1, String.class, "bank_name", false, "bank_name");
        public final static Property Bank_contact_desc = new Property(2, String.class, "bank_contact_desc", false, "bank_contact_desc");
        public final static Property Bank_contact_type = new Property(3, int.class, "bank_contact_type", false, "bank_contact_type");
        public final static Property Bank_tel = new Property(4, String.class, "bank_tel", false, "bank_tel");
        public final static Property Bank_sms_content = new Property(5, String.class, "bank_sms_content", false, "bank_sms_content");
        public final static Property Bank_order = new Property(6, Integer.class, "bank_order", false, "bank_order");
        public final static Property Bank_contact_order = new Property(7, Integer.class, "bank_contact_order", false, "bank_contact_order");
        public final static Property Bank_icon_id = new Property(8, Integer.class, "bank_icon_id", false, "bank_icon_id");
    }


    public DBeanBankContactInfoDao(DaoConfig config) {
        super(config);
    }
    
    public DBeanBankContactInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against a database that already has the table does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"TBL_BANK_CONTACT_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"bank_name\" TEXT NOT NULL ," + // 1: bank_name
                "\"bank_contact_desc\" TEXT NOT NULL ," + // 2: bank_contact_desc
                "\"bank_contact_type\" INTEGER NOT NULL ," + // 3: bank_contact_type
                "\"bank_tel\" TEXT," + // 4: bank_tel
                "\"bank_sms_content\" TEXT," + // 5: bank_sms_content
                "\"bank_order\" INTEGER," + // 6: bank_order
                "\"bank_contact_order\" INTEGER," + // 7: bank_contact_order
                "\"bank_icon_id\" INTEGER);"); // 8: bank_icon_id
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TBL_BANK_CONTACT_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, DBeanBankContactInfo entity) {
        // The statement is reused across entities, and null fields are skipped rather than bound.
        // Clearing first makes every skipped parameter NULL instead of a value left over from the
        // previous entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // Leaving id unbound inserts NULL into the AUTOINCREMENT key column, which lets SQLite
        // choose the row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Name and description are bound without a null check because their columns are NOT NULL;
        // Android's bindString rejects a null value, so both must be set before saving.
        stmt.bindString(2, entity.getBank_name());
        stmt.bindString(3, entity.getBank_contact_desc());
        stmt.bindLong(4, entity.getBank_contact_type());
 
        String bank_tel = entity.getBank_tel();
        if (bank_tel != null) {
            stmt.bindString(5, bank_tel);
        }
 
        String bank_sms_content = entity.getBank_sms_content();
        if (bank_sms_content != null) {
            stmt.bindString(6, bank_sms_content);
        }
 
        Integer bank_order = entity.getBank_order();
        if (bank_order != null) {
            stmt.bindLong(7, bank_order);
        }
 
        Integer bank_contact_order = entity.getBank_contact_order();
        if (bank_contact_order != null) {
            stmt.bindLong(8, bank_contact_order);
        }
 
        Integer bank_icon_id = entity.getBank_icon_id();
        if (bank_icon_id != null) {
            stmt.bindLong(9, bank_icon_id);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at the given offset and returns null when it is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DBeanBankContactInfo readEntity(Cursor cursor, int offset) {
        // Column indices are relative to offset so the same mapping works when these columns start
        // partway through a row. For example, with offset 0 bank_tel is column 4, and with offset
        // 10 it is column 14. Nullable columns are checked with isNull first so that NULL becomes
        // null.
        DBeanBankContactInfo entity = new DBeanBankContactInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // bank_name
            cursor.getString(offset + 2), // bank_contact_desc
            cursor.getInt(offset + 3), // bank_contact_type
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // bank_tel
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // bank_sms_content
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // bank_order
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // bank_contact_order
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8) // bank_icon_id
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DBeanBankContactInfo entity, int offset) {
        // Uses the same column mapping as the constructing readEntity, but fills an existing
        // instance so the framework can refresh an entity it already holds.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBank_name(cursor.getString(offset + 1));
        entity.setBank_contact_desc(cursor.getString(offset + 2));
        entity.setBank_contact_type(cursor.getInt(offset + 3));
        entity.setBank_tel(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setBank_sms_content(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setBank_order(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setBank_contact_order(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setBank_icon_id(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(DBeanBankContactInfo entity, long rowId) {
        // Example: if SQLite assigns row id 12, the entity's id becomes 12 and 12 is returned as
        // its key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(DBeanBankContactInfo entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean isEntityUpdateable() {
        // Returning true tells the framework it may update existing entity objects in place
        // through the three-argument readEntity.
        return true;
    }
    
}
