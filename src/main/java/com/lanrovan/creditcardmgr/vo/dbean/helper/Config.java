/*
 * Holds the log tag and database file name shared by this package's helpers.
 */
package com.lanrovan.creditcardmgr.vo.dbean.helper;

public class Config {
	private Config(){}
	
	static final String LOG_TAG = "db-info";
	
	static final String DB_NAME = "kuaidai.so";
}
