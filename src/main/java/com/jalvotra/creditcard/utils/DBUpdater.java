/*
 * Upgrades the app's SQLite database from the update_db.xml asset. updateDb parses the file and
 * hands the first db element to parseDbUpdate. parseDbUpdate walks its version children in file
 * order and compares each ver-code with the version read once into mDbVersion. The first newer
 * version and every version element after it run, each in its own transaction: parseVersionElement
 * executes its sqlExec and fun children, and the ver-code is written to flag 2 before commit. An
 * exception rolls back that version, ends the walk and is logged by updateDb, so earlier versions
 * stay committed.
 */
package com.jalvotra.creditcard.utils;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.jalvotra.creditcard.AppFlags;
import com.jalvotra.creditcard.AppLogger;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public final class DBUpdater {

    /**
     * Asset file name, opened through the application context.
     */
    private static final String DB_CONFIG = "update_db.xml";

    private static final String LOG_TAG = "DBUpdater";

    /**
     * Element names read from the config. Most are matched ignoring case, but inside sqlExec the
     * child's name must be exactly sqlQuery or fun, and db is found by getElementsByTagName, which
     * is case-sensitive.
     */
    private static final String E_DB = "db";
    private static final String E_VER = "version";
    private static final String E_SQL_EXEC = "sqlExec";
    private static final String E_SQL_QUERY = "sqlQuery";
    private static final String E_FUN = "fun";
    private static final String E_FUN_PARAM = "param";
    private static final String E_RET_COL = "retColume";

    /**
     * Attribute names; a missing attribute reads as an empty string, per DOM getAttribute.
     */
    private static final String ATTR_VER_CODE = "ver-code";
    private static final String ATTR_SQL = "sql";
    private static final String ATTR_CLASS = "class";
    private static final String ATTR_METHOD = "method";
    private static final String ATTR_TYPE = "type";

    /**
     * Keys of the Hashtables that describe a result column and a fun parameter.
     */
    private static final String KEY_COLUME_NAME = "colume-name";
    private static final String KEY_DATA_TYPE = "data-type";

    private static final String KEY_PARAM_TYPE = "param-type";
    private static final String KEY_PARAM_VALUE = "param-value";

    private final SQLiteDatabase mDb;
    /**
     * Read once in the constructor and not updated while versions apply, so every comparison is
     * against the version stored before updateDb ran.
     */
    private final String mDbVersion;

    public DBUpdater(SQLiteDatabase db) {
        mDb = db;
        mDbVersion = getDbVersion();
    }

    /**
     * A missing or empty flag counts as version 0, so every version in the file applies. A
     * non-numeric part throws from isNeedUpdate, and updateDb logs the update as failed.
     */
    private String getDbVersion() {
        // Flag 2 is the same slot parseDbUpdate writes each applied ver-code to.
        String verValue = AppFlags.getFlag(2, mDb);
        return verValue == null || verValue.length() < 1 ? "0" : verValue.trim();
    }

    /**
     * The dotted parts are compared as numbers, left to right, a missing part counting as 0. For
     * example "2.0" is above "1.10", and "1.10" above "1.9".
     */
    private boolean isNeedUpdate(String verCode) {
        String[] verParts = verCode.trim().split("\\.");
        String[] dbParts = mDbVersion.split("\\.");
        // The loop runs to the longer length, padding with zero, so "1.2" against a stored "1.2.0"
        // compares equal and returns false.
        for (int i = 0; i < Math.max(verParts.length, dbParts.length); i++) {
            int verValue = i < verParts.length ? Integer.parseInt(verParts[i].trim()) : 0;
            int dbValue = i < dbParts.length ? Integer.parseInt(dbParts[i].trim()) : 0;
            if (verValue != dbValue) {
                return verValue > dbValue;
            }
        }
        return false;
    }

    /**
     * Only Element nodes pass, so the whitespace text and comment nodes between tags are skipped
     * wherever this is used.
     */
    public static boolean isValidElement(Node node) {
        return node != null && node.getNodeName() != null && Element.class.isInstance(node);
    }

    private void parseDbUpdate(Node dbNode) {
        if (!isValidElement(dbNode)) {
            return;
        }

        boolean needUpdate = false;

        NodeList versions = dbNode.getChildNodes();
        SQLiteDatabase db = mDb;
        int nodeSize = versions.getLength();
        for (int i = 0; i < nodeSize; i++) {
            Node versionNode = versions.item(i);
            if (E_VER.equalsIgnoreCase(versionNode.getNodeName()) && isValidElement(versionNode)) {
                Element verElement = (Element) versionNode;
                String verCode = verElement.getAttribute(ATTR_VER_CODE);
                // Once one version is newer, needUpdate stays true and later version elements are
                // applied without comparison, even if their ver-code is lower.
                if (!needUpdate) {
                    needUpdate = isNeedUpdate(verCode);
                    if (!needUpdate) continue;
                }

                // The changes and the new ver-code commit together; if anything throws,
                // endTransaction runs without setTransactionSuccessful, rolling both back, and the
                // exception leaves the loop so later versions are skipped.
                try {
                    db.beginTransaction();
                    parseVersionElement(verElement);
                    AppFlags.setFlag(2, verCode, db);
                    db.setTransactionSuccessful();
                    AppLogger.log(LOG_TAG, "update db, version: " + verCode);
                } finally {
                    db.endTransaction();
                }
            }
        }
    }

    /**
     * Runs one sqlExec element. With no children its sql attribute runs as written. Otherwise the
     * first element child decides: sqlQuery supplies rows whose values fill sql as a format
     * pattern, once per row; fun calls a method and the sql attribute is not run; any other
     * element does nothing.
     */
    private void parseExecSql(Element sqlExecElement) {
        if (sqlExecElement == null) {
            return;
        }
        SQLiteDatabase db = mDb;
        String sql = sqlExecElement.getAttribute(ATTR_SQL);
        if (!sqlExecElement.hasChildNodes()) {
            db.execSQL(sql);
            return;
        }

        // 解析变动更新过程中的数据
        NodeList children = sqlExecElement.getChildNodes();
        int size = children.getLength();
        Element childElement = null;
        for (int i = 0; i < size; i++) {
            Node node = children.item(i);
            if (isValidElement(node)) {
                childElement = (Element) node;
                break;
            }
        }
        // Only text children leave childElement null; then the sql attribute runs as is.
        if (childElement == null) {
            db.execSQL(sql);
            return;
        }
        String nodeName = childElement.getNodeName();
        ArrayList arrayList = null;
        if (E_SQL_QUERY.equals(nodeName)) {
            arrayList = parseQuerySql(childElement);
        } else if (E_FUN.equals(nodeName)) {
            parseFun(childElement);
        }

        // 执行sql
        if (arrayList == null) {
            return;
        }
        // A non-null result from parseQuerySql always holds the column list at 0 and at least one
        // row at 1.
        ArrayList cols = (ArrayList) arrayList.get(0);
        ArrayList rows = (ArrayList) arrayList.get(1);
        if (cols == null || rows == null) {
            return;
        }

        int colCount = cols.size();
        int rowCount = rows.size();
        if (colCount == 0 || rowCount == 0) {
            return;
        }

        // Values are placed in column-list order, looked up by column name; a column whose type
        // was neither String nor Long is absent from the row and formats as null.
        for (int i = 0; i < rowCount; i++) {
            Hashtable rowTable = (Hashtable) rows.get(i);
            Object[] args = new Object[colCount];
            for (int j = 0; j < colCount; j++) {
                Hashtable colTable = (Hashtable) cols.get(j);
                String colKey = (String) colTable.get(KEY_COLUME_NAME);
                Object colValue = rowTable.get(colKey);
                args[j] = colValue;
            }

            String execSql = null;
            // Only two or three columns build a statement; any other count runs nothing. With
            // columns name and id, sql update T set a='%s' where id=%s and a row with name x and
            // id 5 becomes update T set a='x' where id=5.
            if (colCount == 2) {
                execSql = String.format(sql, args[0], args[1]);
            } else if (colCount == 3) {
                execSql = String.format(sql, args[0], args[1], args[2]);
            }
            if (execSql != null) {
                db.execSQL(execSql);
            }
        }
    }

    /**
     * Calls a public static method by reflection. Each param's type attribute must be a fully
     * qualified class name, and its text is passed as a String. A leading SQLiteDatabase parameter
     * receives this updater's database instead. Exceptions are printed and rethrown, so a failing
     * method rolls back the version.
     */
    private void parseFun(Element funElement) {
        if (funElement == null) {
            return;
        }

        SQLiteDatabase db = mDb;
        String funClas = funElement.getAttribute(ATTR_CLASS);
        String method = funElement.getAttribute(ATTR_METHOD);

        // Each entry holds a param's type attribute and text, in document order.
        ArrayList paramList = new ArrayList();

        NodeList children = funElement.getChildNodes();
        int size = children.getLength();
        for (int i = 0; i < size; i++) {
            Node child = children.item(i);
            if (!isValidElement(child)) {
                continue;
            }
            Element childElement = (Element) child;
            if (!E_FUN_PARAM.equalsIgnoreCase(childElement.getNodeName())) {
                continue;
            }

            String paramType = childElement.getAttribute(ATTR_TYPE);
            String paramValue = XmlUtils.getNodeText(childElement);

            Hashtable paramHash = new Hashtable();
            paramHash.put(KEY_PARAM_TYPE, paramType);
            paramHash.put(KEY_PARAM_VALUE, paramValue);
            paramList.add(paramHash);
        }

        try {
            Class clas = Class.forName(funClas);
            Method me = null;
            // With no param elements the method must take no arguments.
            if (paramList.size() <= 0) {
                me = clas.getMethod(method);
                me.invoke(null);
            } else {
                Class[] cs = new Class[paramList.size()];
                Object[] args = new Object[paramList.size()];
                int index = 0;
                Iterator iteractor = paramList.iterator();
                while (iteractor.hasNext()) {
                    Hashtable paramHash = (Hashtable) iteractor.next();
                    String paramClas = (String) paramHash.get(KEY_PARAM_TYPE);
                    cs[index] = Class.forName(paramClas);
                    // Every value passed is the param's String text, so a declared type that a
                    // String can't be assigned to fails in invoke.
                    args[index] = paramHash.get(KEY_PARAM_VALUE);
                    index++;
                }
                // Only the first parameter is checked; the String read from its text is replaced
                // by the database.
                if (cs[0] == SQLiteDatabase.class) {
                    args[0] = db;
                }
                me = clas.getMethod(method, cs);
                me.invoke(null, args);
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns a two-item list: the retColume descriptors, with the name from the element text and
     * the type from its type attribute, then one Hashtable per result row mapping column name to
     * value. Returns null when the element has no children, isn't named sqlQuery, or the query
     * yields no rows, and the caller then runs nothing.
     */
    private ArrayList parseQuerySql(Element queryElement) {
        if (queryElement == null || !isValidElement(queryElement)) {
            return null;
        }

        SQLiteDatabase db = mDb;
        NodeList children = queryElement.getChildNodes();
        String nodeName = queryElement.getNodeName();
        if (children == null || children.getLength() == 0 || !E_SQL_QUERY.equalsIgnoreCase(nodeName)) {
            return null;
        }

        // 查询结果格式（|Col1|Col2| |=> |value1|value2|）
        // Structure:+data[0]. Cols hash table list (Col name, data type...)
        // ----------+data[1]. Values list (ArrayList< Hashtable<col name,
        // valude>)
        ArrayList data = new ArrayList(2);

        // col hash table
        String sql = queryElement.getAttribute(ATTR_SQL);
        Element element = null;
        NodeList list = queryElement.getChildNodes();
        int size = list.getLength();
        // data[0]
        ArrayList cols = new ArrayList();
        for (int i = 0; i < size; i++) {
            Node node = list.item(i);
            if (E_RET_COL.equalsIgnoreCase(node.getNodeName()) && isValidElement(node)) {
                element = (Element) node;
                Hashtable hash = new Hashtable();
                String name = XmlUtils.getNodeText(node);
                String type = element.getAttribute(ATTR_TYPE);
                hash.put(KEY_COLUME_NAME, name);
                hash.put(KEY_DATA_TYPE, type);
                cols.add(hash);
            }
        }
        data.add(cols);

        if (sql == null) {
            return null;
        }

        Cursor cursor = null;
        try {
            cursor = db.rawQuery(sql, null);
            if (cursor == null) {
                return null;
            }

            if (!cursor.moveToFirst()) {
                return null;
            }

            // querying
            ArrayList rows = new ArrayList();
            int columSize = cols.size();
            do {
                Hashtable vals = new Hashtable();
                for (int i = 0; i < columSize; i++) {
                    Hashtable colTable = (Hashtable) cols.get(i);
                    String colName = (String) colTable.get(KEY_COLUME_NAME);
                    String dataType = (String) colTable.get(KEY_DATA_TYPE);

                    // Only types String and Long, in any case, are read; a column of another type
                    // is left out of the row. A SQL NULL read as String makes Hashtable.put throw,
                    // since Hashtable rejects null values.
                    if (dataType.equalsIgnoreCase("String")) {
                        // getColumnIndexOrThrow throws when the query has no column of that name,
                        // which fails the whole version.
                        String value = cursor.getString(cursor.getColumnIndexOrThrow(colName));
                        vals.put(colName, value);
                    } else if (dataType.equalsIgnoreCase("Long")) {
                        long value = cursor.getLong(cursor.getColumnIndexOrThrow(colName));
                        vals.put(colName, value);
                    }
                }
                rows.add(vals);
            } while (cursor.moveToNext());
            // data[1]
            data.add(rows);
        } finally {
            // Closed on every path, including the early returns.
            if (cursor != null) {
                cursor.close();
            }
        }

        return data;
    }

    /**
     * Runs sqlExec and fun children in document order; other element names are ignored.
     */
    private void parseVersionElement(Element verElement) {
        if (verElement == null) {
            return;
        }

        NodeList children = verElement.getChildNodes();
        int size = children.getLength();
        for (int i = 0; i < size; i++) {
            Node child = children.item(i);
            if (!isValidElement(child)) {
                continue;
            }

            Element childElement = (Element) child;
            String name = child.getNodeName();
            if (E_SQL_EXEC.equalsIgnoreCase(name)) {
                parseExecSql(childElement);
            } else if (E_FUN.equalsIgnoreCase(name)) {
                parseFun(childElement);
            }
        }
    }

    /**
     * Re-encrypts column b of each row of TA: the stored value is decrypted with
     * CryptoUtils2.getKey(), then encrypted with CryptoUtils2.encrypt, encoded to a string and
     * written back by id. Bytes and strings convert with the platform default charset, and each b
     * must be non-null.
     */
    public static void pwdEncryptChange(SQLiteDatabase db, String table) {
        String sql = "select id, b from TA";
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(sql, null);
            if (cursor == null) {
                return;
            }
            if (!cursor.moveToFirst()) {
                return;
            }

            do {
                long id = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
                String pwd = cursor.getString(cursor.getColumnIndexOrThrow("b"));

                byte[] decryptedPwd = CryptoUtils2.decrypt(pwd.getBytes(), CryptoUtils2.getKey());
                String p = new String(decryptedPwd);
                String newPwd = String.valueOf(CryptoUtils2.encodeToString(CryptoUtils2.encrypt(p.getBytes())));
                // bind arguments instead of formatting the value into the statement
                db.execSQL("update TA set b=? where id = ?", new Object[] {newPwd, id});
            } while (cursor.moveToNext());

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Rewrites column can of each TBF row: the stored value goes through BillDate.toTimeMillis and
     * is stored back divided by 1000, truncating, so a result of 1,500,999 ms is stored as 1500.
     */
    public static void updateSmsTime(SQLiteDatabase db) {
        String sql = "select id, can from TBF";
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(sql, null);
            if (cursor == null) {
                return;
            }
            if (!cursor.moveToFirst()) {
                return;
            }

            do {
                // 时间
                long time = cursor.getLong(cursor.getColumnIndex("can"));
                time = BillDate.toTimeMillis(time);
                sql = "update TBF set can = " + (time / 1000) + " where id =" + cursor.getLong(cursor.getColumnIndex("id"));
                db.execSQL(sql);
            } while (cursor.moveToNext());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * 解析update_db.xml，并执行数据库更新操作
     */
    public void updateDb() {
        // Only the first db element is used. Any Exception, including SQL errors and a rethrown
        // fun failure, is caught and logged here, and versions committed before the failure stay
        // applied.
        InputStream configStream = null;
        try {
            configStream = AppLogger.getAppContext().getAssets().open(DB_CONFIG);

            DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
            DocumentBuilder documentBuilder = builderFactory.newDocumentBuilder();
            Document document = documentBuilder.parse(configStream);
            NodeList dbList = document.getElementsByTagName(E_DB);
            if (dbList != null && dbList.getLength() > 0) {
                parseDbUpdate(dbList.item(0));
            }

        } catch (Exception e) {
            AppLogger.log(LOG_TAG, "update failed!", e);
        } finally {
            // Closed in finally whether parsing succeeded or not; a close error is only printed.
            if (configStream != null) {
                try {
                    configStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
