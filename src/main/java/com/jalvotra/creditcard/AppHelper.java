package com.jalvotra.creditcard;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppHelper {

	/** The installed version name, "" when it can't be read. */
	public static String getVersionName() {
		Context context = AppLogger.getAppContext();
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}
