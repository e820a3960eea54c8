/*
 * Executes each statement that getSqlExcs supplies on the given database, in list order, then
 * clears the list.
 */
package com.lanrovan.creditcardmgr.vo.dbean.helper;

import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

class BasicDataHelper {
	
	public static void init(SQLiteDatabase db){
		List<String> sqls = getSqlExcs();
		for (String sql : sqls) {
			db.execSQL(sql); 
		}
		sqls.clear();
	}

	private static List<String> getSqlExcs() {
		return new ArrayList<String>();
	}
}
