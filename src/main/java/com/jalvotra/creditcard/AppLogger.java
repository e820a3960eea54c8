package com.jalvotra.creditcard;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

/** The old app's log, toast and application context holder; init(Context) comes first. */
public class AppLogger {
	private static final String TAG = "Creditcard";
	private static Context appContext;
	private static final AppLogger instance = new AppLogger();

	public static void init(Context context) {
		appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	/** True once init has been given a context. */
	public boolean isInited() {
		return appContext != null;
	}

	public static void release() {
	}

	/** The old app's database. */
	public static com.jalvotra.creditcard.data.DbHelper.Database getHelper() {
		return com.jalvotra.creditcard.data.DbHelper.getDatabase();
	}

	public static Context getAppContext() {
		return appContext;
	}

	public static AppLogger getInstance() {
		return instance;
	}

	public static AppLogger getToast() {
		return instance;
	}

	public void showMessage(String msg) {
		Toast.makeText(appContext, msg, Toast.LENGTH_SHORT).show();
	}

	public void show(String msg) {
		showMessage(msg);
	}

	public static void log(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void log(String tag, String msg, Throwable e) {
		Log.d(tag, msg, e);
	}

	public static void logError(Throwable e) {
		Log.e(TAG, "error", e);
	}

	public static void logException(Throwable e) {
		Log.e(TAG, "exception", e);
	}
}
