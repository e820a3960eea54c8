/*
 * Applies database changes described in XML asset files: init_db.xml when a database is created or
 * reset, and update_db.xml on upgrade. changDBFromConfig parses the asset, takes its first <db>
 * element and walks its <version> children in document order. Every version runs from the first
 * one whose ver-code exceeds the old version onward. Each version runs its <sqlExec> and <fun>
 * children in order, as a plain statement, a statement formatted once per row of a nested
 * <sqlQuery>, or a public static method found by reflection. Any failure is rethrown as a
 * RuntimeException, which stops the remaining steps.
 */
package com.lanrovan.creditcardmgr.vo.dbean.helper;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import unnamed.Logger;

final class DBUpdater {
	private DBUpdater(){}
	/**
	 * These are asset names under the app's assets folder; the init file is read on creation and
	 * reset, the update file on schema upgrade.
	 */
	private static final String DB_INIT_CONFIG = "init_db.xml";
	private static final String DB_UPDATE_CONFIG = "update_db.xml";

	/**
	 * newVersion is passed through, but versions are chosen only by comparing each ver-code with
	 * oldVersion.
	 */
	public static void upgrade(Context context,SQLiteDatabase db,int oldVersion, int newVersion) {
		changDBFromConfig(context,db, oldVersion, newVersion, DB_UPDATE_CONFIG);
	}

	/**
	 * 数据初始化
	 */
	public static void init(Context context,SQLiteDatabase db) {
		// 1->2，保存从1->2的所有sql执行
		changDBFromConfig(context,db, 1, 2, DB_INIT_CONFIG);
	}

	/**
	 * Parse, asset and SQL errors are logged and rethrown, so the caller's transaction does not
	 * commit a partial update.
	 */
	public static void changDBFromConfig(Context context,SQLiteDatabase db, int oldVersion,int newVersion, String assestName) {
		InputStream inputStream  = null;
		try {
			// The file is opened from the APK assets; a missing asset throws IOException, which
			// the catch below logs and rethrows.
			inputStream = context.getAssets().open(assestName);
			// getElementsByTagName searches the whole document, so a <db> nested at any depth
			// counts, in document order.
			NodeList dbNodes = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(inputStream).getElementsByTagName(E_DB);
		    if(dbNodes != null && dbNodes.getLength()>0){
		    	// 只处理第一个<db>
		    	parseDbUpdate(dbNodes.item(0), db, oldVersion, newVersion);
		    }
		}catch (Exception ex){
			Logger.warn(Config.LOG_TAG, "update failed!",ex);
			throw new RuntimeException(ex);
		}finally{
			// Closing happens in finally, so the stream is released on both the success path and
			// the rethrow path.
			if(inputStream != null){
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private static final String E_DB = "db";
	private static void parseDbUpdate(Node dbNode, SQLiteDatabase db, int oldVersion,int newVersion) {
		if(!isValidElement(dbNode)){
			return;
		}
		
		NodeList childNodes = dbNode.getChildNodes();
		int length = childNodes.getLength();
		// 一旦开始升级，后续版本全部执行
		boolean is15VersionFirst = false;
		
		for (int i = 0; i < length; i++) {
			Node item = childNodes.item(i);
			//childNodes 会取到空字符，所以只取有效的
			if(!E_VER.equalsIgnoreCase(item.getNodeName()) || !isValidElement(item)){
				continue;
			}
			
			Element verElement = (Element) item;
			String verCode = verElement.getAttribute(ATTR_VER_CODE);
			// Example: with oldVersion 4, ver-code "3" is skipped and "5" runs and sets the flag,
			// so a later "2" also runs.
			if(is15VersionFirst || isNeedUpdate(verCode,oldVersion)){
				parseVersionElement(db, verElement);
				Logger.debug(Config.LOG_TAG, "update db from version " +oldVersion+" to " +verCode+" with "+DB_INIT_CONFIG);
				is15VersionFirst = true;
			}
		}
	}
	
	private static boolean isNeedUpdate(String verCode,int oldVersion){
		// Dots are removed before parsing, so "1.5" compares as 15, not 1.5. A non-numeric
		// ver-code throws NumberFormatException and fails the update. For init, oldVersion is 1,
		// so every ver-code above 1 applies.
		return Integer.parseInt(verCode.replace(".", "").trim()) > oldVersion;
	}

	private static final String ATTR_VER_CODE = "ver-code";
	private static final String E_VER = "version";
	/**
	 * Only direct element children named sqlExec or fun, in any case, are acted on, in document
	 * order; other elements are ignored.
	 */
	private static void parseVersionElement(SQLiteDatabase db, Element verElement) {
		if(verElement == null){
			return;
		}
		
		NodeList childNodes = verElement.getChildNodes();
		int length = childNodes.getLength();
		for (int i = 0; i < length; i++) {
			Node updateNode = childNodes.item(i);
			if(!isValidElement(updateNode)){
				continue;
			}
			Element ele = (Element) updateNode;
			String nodeName = updateNode.getNodeName();

			if(E_SQL_EXEC.equalsIgnoreCase(nodeName)){
				parseExecSql(db, ele);
			}else if(E_FUN.equalsIgnoreCase(nodeName)){
				parseFun(db, ele);
			}
		}
	}

	private static final String E_FUN = "fun";
	private static final String ATTR_CLASS = "class";
	private static final String ATTR_METHOD = "method";
	/**
	 * The target must be public, since getMethod is used, and static, since invoke gets a null
	 * receiver. Its parameters come from the <param> children in order.
	 */
	private static void parseFun(SQLiteDatabase db, Element funEle) {
		if(funEle == null){
			return;
		}
		String className = funEle.getAttribute(ATTR_CLASS);
		String method = funEle.getAttribute(ATTR_METHOD);

		ArrayList<Hashtable<Object, Object>> paramList = new ArrayList<Hashtable<Object,Object>>();
		NodeList childNodes = funEle.getChildNodes();
		int length = childNodes.getLength();
		for(int i=0;i<length;i++){
			Node node = childNodes.item(i);
			if(!isValidElement(node)){
				continue;
			}
			Element ele = (Element)node;
			if(!E_FUN_PARAM.equalsIgnoreCase(ele.getNodeName())){
				continue;
			}
			
			// type must be a fully qualified class name that Class.forName accepts, e.g.
			// java.lang.String.
			String type = ele.getAttribute(ATTR_TYPE);
			String value = XmlParseHelper.getNodeValue(ele);
			
			Hashtable<Object, Object> param = new Hashtable<Object, Object>();
			param.put(KEY_PARAM_TYPE, type);
			param.put(KEY_PARAM_VALUE, value);
			paramList.add(param);
		}

		try {
			Class funCls = Class.forName(className);
			// With no params, the method is looked up with an empty signature.
			if (paramList.size() <= 0) {
				Method paramFun = funCls.getMethod(method);
				paramFun.invoke(null);
			}else{
				Class[] paramTypeArray = new Class[paramList.size()];
				Object[] paramValueArray = new Object[paramList.size()];

				int idx = 0;
				for (Hashtable<Object, Object> p : paramList) {
					String clsName = (String) p.get(KEY_PARAM_TYPE);
					paramTypeArray[idx] = Class.forName(clsName);;
					// Each value is the element's text as a String. Apart from the db slot below,
					// every declared type must accept a String, or invoke throws
					// IllegalArgumentException.
					paramValueArray[idx] = p.get(KEY_PARAM_VALUE);
					idx++;
				}
				//第一个参数为SQLiteDatabase时传入db
				if(paramTypeArray[0] == SQLiteDatabase.class){
					// Only the first slot is replaced, and its param text is discarded. Example:
					// types android.database.sqlite.SQLiteDatabase and java.lang.String call m(db,
					// text).
					paramValueArray[0] = db;
				}
				
				Method paramFun = funCls.getMethod(method,paramTypeArray);
				paramFun.invoke(null, paramValueArray);
			}
		} catch (Exception e) {
			// Failures are printed and rethrown, so the remaining elements of the version do not run.
			e.printStackTrace();
			throw new RuntimeException(e);
		}
	}

	private static final String E_FUN_PARAM = "param";
	private static final String KEY_PARAM_TYPE = "param-type";
	private static final String KEY_PARAM_VALUE = "param-value";
	private static final String ATTR_TYPE = "type";
	
	private static final String E_SQL_EXEC = "sqlExec";
	private static final String ATTR_SQL   = "sql";
	private static void parseExecSql(SQLiteDatabase db, Element sqlEle) {
		if(sqlEle == null){
			return;
		}
		
		// DOM getAttribute yields an empty string, not null, when the attribute is absent.
		String sql = sqlEle.getAttribute(ATTR_SQL);
		if(sqlEle.hasChildNodes()){
			NodeList childNodes = sqlEle.getChildNodes();
			int length = childNodes.getLength();

			Element childEle = null;
			// 取第一个有效子节点(<sqlQuery>或者<fun>)
			for(int i=0;i<length;i++){
				Node item = childNodes.item(i);
				// isValidElement skips text nodes, so the first element child decides the mode.
				if(isValidElement(item)){
					childEle = (Element)item;
					break;
				}
			}
			// Only whitespace text children: the sql runs as is.
			if(childEle == null){
				db.execSQL(sql);
				return;
			}
			
			ArrayList<ArrayList<Hashtable<Object, Object>>> retData = null;
			String nodeName = childEle.getNodeName();
			// This name match is case-sensitive, unlike the checks elsewhere in this class.
			if(E_SQL_QUERY.equals(nodeName)){
				 retData = parseQuerySql(db, childEle);
			}else if(E_FUN.equals(nodeName)){
				parseFun(db, childEle);
			}
			
			// With a <fun> child or an unrecognised element, retData stays null, so processRetData
			// returns and the sql attribute is never executed.
			processRetData(db, sql, retData);
		}else{
			db.execSQL(sql);
		}
	}

	/**
	 * Executes sql once per query row, filling its format specifiers with that row's values in
	 * retColume order.
	 */
	private static void processRetData(SQLiteDatabase db, String sql,
			ArrayList<ArrayList<Hashtable<Object, Object>>> retData) {
		if(retData == null){
			return;
		}
		
		// Index 0 holds the retColume descriptors and index 1 the rows; parseQuerySql returns null
		// rather than a list without rows.
		ArrayList<Hashtable<Object, Object>> colList = retData.get(0);
		ArrayList<Hashtable<Object, Object>> dataList = retData.get(1);
		if(colList == null || dataList == null){
			return;
		}

		int colSize = colList.size();
		int dataSize = dataList.size();
		if(colSize != 0 && dataSize != 0){
			for (int i = 0; i < dataSize; i++) {
				Hashtable<Object, Object> row = dataList.get(i);
				Object[] args = new Object[colSize];
				for(int j=0;j<colSize;j++){
					String colName = (String) colList.get(j).get(KEY_COLUME_NAME);
					Object value = row.get(colName);
					if(value instanceof String){
						// Doubling single quotes keeps text intact inside '...' SQL literals, e.g.
						// O'Neil becomes O''Neil.
						value = ((String) value).replace("'", "''");
					}
					args[j] = value;
				}
				String formatSql = null;
				// Only two or three columns produce a statement; any other count leaves formatSql
				// null and the row is skipped. Example: "UPDATE t SET name='%s' WHERE id=%d" with
				// name "A" and id 7 gives "UPDATE t SET name='A' WHERE id=7". Locale.US keeps
				// numbers in ASCII digits whatever the device locale.
				if(colSize == 2){
					formatSql = String.format(Locale.US,sql, args[0], args[1]);
				}else if(colSize ==3){
					formatSql = String.format(Locale.US,sql, args[0], args[1],args[2]);
				}
				
				if(formatSql != null){
					db.execSQL(formatSql);
				}
			}
		}
	}

	private static final String KEY_COLUME_NAME = "colume-name";
	private static final String KEY_DATA_TYPE = "data-type";
	private static final String E_RET_COL = "retColume";
	private static final String E_SQL_QUERY = "sqlQuery";
	/**
	 * Returns [columns, rows], or null when the element is not a sqlQuery, has no children, or the
	 * query yields no rows.
	 */
	private static ArrayList<ArrayList<Hashtable<Object, Object>>> parseQuerySql(SQLiteDatabase db, Element sqlQueryEle) {
		if(sqlQueryEle == null || !isValidElement(sqlQueryEle)){
			return null;
		}

		NodeList cddList = sqlQueryEle.getChildNodes();
		String nodeName = sqlQueryEle.getNodeName();
		if(cddList == null || cddList.getLength() == 0 || !E_SQL_QUERY.equalsIgnoreCase(nodeName)){
			return null;
		}
		
		ArrayList<ArrayList<Hashtable<Object,Object>>> result = 
				new ArrayList<ArrayList<Hashtable<Object,Object>>>(2);
		String sql = sqlQueryEle.getAttribute(ATTR_SQL);
		
		NodeList childNodes = sqlQueryEle.getChildNodes();
		int cdSize = childNodes.getLength();
		ArrayList<Hashtable<Object, Object>> paramList = new ArrayList<Hashtable<Object,Object>>();
		for(int i=0;i<cdSize;i++){
			Node node = childNodes.item(i);
			// Each <retColume type="...">name</retColume> names a result column and the type used
			// to read it.
			if(!E_RET_COL.equalsIgnoreCase(node.getNodeName()) || !isValidElement(node)){
				continue;
			}
			
			Element ele = (Element)node;
			Hashtable<Object, Object> param = new Hashtable<Object, Object>();
			
			String colName = XmlParseHelper.getNodeValue(node);
			String dataType = ele.getAttribute(ATTR_TYPE);
			param.put(KEY_COLUME_NAME, colName);
			param.put(KEY_DATA_TYPE, dataType);
			paramList.add(param);
		}
		result.add(paramList);
		
		if(sql == null){
			return null;
		}
		
		Cursor cursor = null;
		try {
			// The query runs with no bind arguments, so the sql attribute must be complete SQL.
			cursor = db.rawQuery(sql, null);
			// An empty result returns null, which makes the enclosing sqlExec do nothing.
			if(cursor==null || !cursor.moveToFirst()){
				return null;
			}
			
			ArrayList<Hashtable<Object, Object>> rowList = new ArrayList<Hashtable<Object,Object>>();
			int dataCol = paramList.size();
			do{
				Hashtable<Object, Object> row = new Hashtable<Object, Object>();
				for(int i=0;i<dataCol;i++){
					Hashtable<Object, Object> colInfo = paramList.get(i);
					String colName = (String) colInfo.get(KEY_COLUME_NAME);
					String dataType = (String) colInfo.get(KEY_DATA_TYPE);
					// Types other than String and Long, compared case-insensitively, are not read,
					// so that column gets no key in the row. A retColume name missing from the
					// result makes getColumnIndexOrThrow throw IllegalArgumentException. A NULL
					// String value makes Hashtable.put throw NullPointerException, because
					// Hashtable rejects null values.
					if(dataType.equalsIgnoreCase("String")){
						row.put(colName, cursor.getString(cursor.getColumnIndexOrThrow(colName)));
					}else if(dataType.equalsIgnoreCase("Long")){
						row.put(colName, cursor.getLong(cursor.getColumnIndexOrThrow(colName)));
					}
				}
				rowList.add(row);
			}while(cursor.moveToNext());
			result.add(rowList);
		} finally{
				// The finally block closes the cursor on the early empty-result return too.
				if(cursor !=null){
					cursor.close();
				}
		}
		
		return result;
	}
	
	private static boolean isValidElement(Node node){
		// Element.class.isInstance rejects text, comment and other non-element nodes, including
		// the whitespace between tags.
		return node != null && node.getNodeName() != null && Element.class.isInstance(node);
	}
}
