package com.jalvotra.creditcard;

import android.content.Context;
import android.content.SharedPreferences;

/** The old app's numbered settings (5: local PIN, 6: PIN lock on), kept in shared preferences. */
public class AppFlags {
	private static final String PREFS = "app_flags";

	private static SharedPreferences prefs() {
		return AppLogger.getAppContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public static String getString(int key) {
		return prefs().getString(String.valueOf(key), null);
	}

	public static void setString(int key, String value) {
		prefs().edit().putString(String.valueOf(key), value).apply();
	}

	public static int getInt(int key) {
		return prefs().getInt(String.valueOf(key), 0);
	}

	public static int getInt(int key, int def) {
		return prefs().getInt(String.valueOf(key), def);
	}

	public static void setInt(int key, int value) {
		prefs().edit().putInt(String.valueOf(key), value).apply();
	}

	private static boolean unlocked;

	/** The PIN was entered in this run. */
	public static void markUnlocked() {
		unlocked = true;
	}

	/** Forgets the local PIN. */
	public static void clearLocalPwd() {
		prefs().edit().remove("5").apply();
	}
}
