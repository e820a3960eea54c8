package com.jalvotra.creditcard.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.jalvotra.creditcard.AppLogger;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Base of the old app's stored records: each subclass is a table named after the class (its full
 * name with _ for the dots, unless Table names it), each of
 * its plain fields (text and numbers) a column, and id the row id. Rows are read back into new
 * objects of the class; save inserts a new record (id below 1 gets the next row id) or replaces the row of its id.
 */
public abstract class DbHelper {
    /** The stored table name of a record class, where the old queries name it (e.g. TBE). */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.TYPE)
    public @interface Table {
        String value();
    }

    /** The stored column name of a field, where the old queries name it (e.g. cab). */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.FIELD)
    public @interface Col {
        String value();
    }

    private static final String DB_NAME = "creditcard.db";
    private static SQLiteOpenHelper openHelper;
    private static final List<Class> created = new ArrayList<Class>();

    protected long id = -1;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    private static Context openContext;

    public static synchronized SQLiteDatabase getDb() {
        Context context = AppLogger.getAppContext();
        if (openHelper == null || openContext != context) {
            // A new application context (a new process) opens its own database.
            openContext = context;
            created.clear();
            database.ready = false;
            DataCache.getInstance().evictAll();
            openHelper = new SQLiteOpenHelper(context, DB_NAME, null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        return openHelper.getWritableDatabase();
    }

    /** The open database as the old queries use it (AppLogger.getHelper()). */
    public static class Database {
        private boolean ready;

        public boolean isReady() {
            return ready;
        }

        /**
         * Opens the database with the tables the old queries read by their stored names: TB (cards,
         * bank id in d), TG (card numbers: card id in j, tail number in f) and TM (common SMS
         * patterns e, with the local form g), besides those of the records they read (TBE, TBG).
         */
        public synchronized void open() {
            SQLiteDatabase db = getDb();
            tableDb(BankCard.class);
            tableDb(CreditAccount.class);
            db.execSQL("CREATE TABLE IF NOT EXISTS TM (id INTEGER PRIMARY KEY AUTOINCREMENT, e TEXT, g TEXT)");
            tableDb(com.jalvotra.creditcard.sms.AccountRecord.class);
            tableDb(com.jalvotra.creditcard.sms.BankInfo.class);
            ready = true;
        }

        public SQLiteDatabase getDatabase() {
            if (!ready) {
                open();
            }
            return getDb();
        }
    }

    private static final Database database = new Database();

    public static Database getDatabase() {
        return database;
    }

    private static List<Field> columns(Class type) {
        List<Field> fields = new ArrayList<Field>();
        for (Class c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                Class t = f.getType();
                if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.getName().equals("id")) {
                    continue;
                }
                if (t == String.class || t.isPrimitive()) {
                    f.setAccessible(true);
                    fields.add(f);
                }
            }
        }
        return fields;
    }

    static String table(Class type) {
        Table table = (Table) type.getAnnotation(Table.class);
        return table != null ? table.value() : type.getName().replace('.', '_');
    }

    private static String column(Field f) {
        Col col = f.getAnnotation(Col.class);
        return col != null ? col.value() : f.getName();
    }

    /** The table of the class, created on first use. */
    protected static synchronized SQLiteDatabase tableDb(Class type) {
        SQLiteDatabase db = getDb();
        if (!created.contains(type)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table(type))
                    .append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field f : columns(type)) {
                Class t = f.getType();
                sql.append(", ").append(column(f)).append(t == String.class ? " TEXT"
                        : (t == double.class || t == float.class) ? " REAL" : " INTEGER");
            }
            db.execSQL(sql.append(")").toString());
            created.add(type);
        }
        return db;
    }

    private static DbHelper read(Class type, Cursor cursor) throws Exception {
        DbHelper data = (DbHelper) type.newInstance();
        data.id = cursor.getLong(cursor.getColumnIndex("id"));
        for (Field f : columns(type)) {
            int i = cursor.getColumnIndex(column(f));
            if (i < 0) {
                continue;
            }
            Class t = f.getType();
            if (t == String.class) {
                f.set(data, cursor.getString(i));
            } else if (t == int.class) {
                f.setInt(data, cursor.getInt(i));
            } else if (t == long.class) {
                f.setLong(data, cursor.getLong(i));
            } else if (t == double.class) {
                f.setDouble(data, cursor.getDouble(i));
            } else if (t == float.class) {
                f.setFloat(data, cursor.getFloat(i));
            } else if (t == boolean.class) {
                f.setBoolean(data, cursor.getInt(i) != 0);
            }
        }
        return data;
    }

    /** The rows of the class's table matching the where clause (with its arguments), in id order. */
    protected static ArrayList query(Class type, String where, String[] args) {
        ArrayList list = new ArrayList();
        Cursor cursor = tableDb(type).query(table(type), null, where, args, null, null, "id");
        try {
            while (cursor.moveToNext()) {
                list.add(read(type, cursor));
            }
        } catch (Exception e) {
            AppLogger.logException(e);
        } finally {
            cursor.close();
        }
        return list;
    }

    /** The records of the class in the rows of a cursor over its table. */
    public static ArrayList deserializeFromDb(Class type, Cursor cursor) {
        ArrayList list = new ArrayList();
        try {
            while (cursor != null && cursor.moveToNext()) {
                list.add(read(type, cursor));
            }
        } catch (Exception e) {
            AppLogger.logException(e);
        }
        return list;
    }

    /** Every stored record of the class. */
    public static ArrayList deserializeFromDb(Class type) {
        return query(type, null, null);
    }

    /** The record of the class with that id, or null. */
    public static DbHelper deserializeFromDb(Class type, long id) {
        List list = query(type, "id = ?", new String[] { String.valueOf(id) });
        return list.isEmpty() ? null : (DbHelper) list.get(0);
    }

    /** The record of the class with that id, from the cache when it was read before. */
    public static DbHelper getById(Class type, long id) {
        return DataCache.getInstance().loadData(type, id);
    }

    /** Stores the record: a new one gets its row id, a stored one is updated. */
    public void save() {
        ContentValues values = new ContentValues();
        try {
            for (Field f : columns(getClass())) {
                Object v = f.get(this);
                if (v instanceof Boolean) {
                    values.put(column(f), ((Boolean) v) ? 1 : 0);
                } else {
                    values.put(column(f), v == null ? null : v.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        SQLiteDatabase db = tableDb(getClass());
        if (id > 0) {
            values.put("id", id);
        }
        long row = db.insertWithOnConflict(table(getClass()), null, values, SQLiteDatabase.CONFLICT_REPLACE);
        if (id < 1) {
            id = row;
        }
        DataCache.getInstance().cacheData(this);
    }

    /** Removes the record's row. */
    public void delete() {
        tableDb(getClass()).delete(table(getClass()), "id = ?", new String[] { String.valueOf(id) });
        DataCache.getInstance().removeData(this);
    }

    /** Removes every record of the class. */
    protected static void deleteAll(Class type) {
        tableDb(type).delete(table(type), null, null);
        DataCache.getInstance().evictAll();
    }

    /** The request object as JSON: each field marked with a key (Gson's SerializedName) under that key. */
    public static String toJson(Object request) {
        org.json.JSONObject json = new org.json.JSONObject();
        try {
            for (Field f : request.getClass().getDeclaredFields()) {
                com.google.gson.annotations.SerializedName key = f.getAnnotation(com.google.gson.annotations.SerializedName.class);
                if (key != null) {
                    f.setAccessible(true);
                    json.put(key.value(), f.get(request));
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return json.toString();
    }
}
