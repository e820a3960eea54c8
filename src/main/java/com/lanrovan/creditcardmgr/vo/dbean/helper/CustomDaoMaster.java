/*
 * Opens the app's SQLite database at schema version 4 through a SQLiteOpenHelper, and hands schema
 * and data work to the generated DaoMaster table methods and to DBUpdater. A new database gets all
 * tables plus the init_db.xml steps, while an upgrade runs only the update_db.xml steps. A
 * downgrade, like dropDB, drops and recreates every table and then reapplies the init steps.
 */
package com.lanrovan.creditcardmgr.vo.dbean.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lanrovan.creditcardmgr.vo.dbean.DaoMaster;

import unnamed.Logger;

public class CustomDaoMaster extends DaoMaster {
	public CustomDaoMaster(SQLiteDatabase db) {
		super(db);
	}

	/**
	 * Creates underlying database table using DAOs.
	 */
	public static class CustomOpenHelper extends SQLiteOpenHelper {

		private Context mContext = null;
		
		public CustomOpenHelper(Context context) {
			// SQLiteOpenHelper compares this version with the one stored in the file to choose
			// between onCreate, onUpgrade and onDowngrade.
			super(context, Config.DB_NAME, null, 4);
			mContext = context;
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			Logger.verbose(Config.LOG_TAG, "Creating tables for schema version 4");
			createAllTables(db, false);
			DBUpdater.init(mContext, db); 
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion,
				int newVersion) {
			Logger.verbose(Config.LOG_TAG, "upgradeing schema from version "
					+ oldVersion + " to " + newVersion + " by dropping all tables");
			// Existing tables are kept; DBUpdater runs the update_db.xml versions from the first
			// one above oldVersion onward.
			DBUpdater.upgrade(mContext, db, oldVersion, newVersion);
		}
		
		@Override
		public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			Logger.verbose(Config.LOG_TAG, "downgradeing schema from version "
					+ oldVersion + " to " + newVersion + " by dropping all tables");
			dropAllTables(db, true);
	        onCreate(db);
		}
		
		public static void dropDB(Context context,SQLiteDatabase db){
			Logger.verbose(Config.LOG_TAG, "clean db");
			dropAllTables(db, true);
			createAllTables(db, false);
			DBUpdater.init(context, db);
		}
	}
}
