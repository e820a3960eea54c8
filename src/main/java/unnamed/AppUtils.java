package unnamed;

import java.io.File;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Process;

import java.util.List;

/**
 * Apk应用包相关的工具方法集合
 *
 */
public class AppUtils {

	/**
	 * 获当前应用程序的版本名
	 * @return 应用程序的版本名
	 */
	public static String getAppVersionName() {

		try {
			// A NameNotFoundException for the app's own package maps to "unknown".
			Context context = AppGlobals.getApplicationInstance().getContext();
			PackageInfo pinfo = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			return pinfo.versionName;

		} catch (PackageManager.NameNotFoundException e) {

			// 几乎不可能出现的
			return "unknown";
		}
	}

	/**
	 * 获当前应用程序的版本号
	 * @return 应用程序的版本号
	 */
	public static int getAppVersionCode() {

		try {
			// A NameNotFoundException maps to -1.
			Context context = AppGlobals.getApplicationInstance().getContext();
			PackageInfo pinfo = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			return pinfo.versionCode;

		} catch (PackageManager.NameNotFoundException e) {

			// 几乎不可能出现的
			return -1;
		}
	}

	/**
	 * 获取当前设备的标识
	 */
	@SuppressLint("NewApi")
	public static String getImei() {
		return HostSdkManager.getInstance().getUserId();
	}

	/**
	 * 创建一个指向指定Activity的Intent
	 */
	public static Intent createIntent(Context contxt, Class<? extends Activity> target) {

		Intent intent = emptyIntent();
		intent.setClass(contxt, target);

		return intent;
	}
	
	public static Intent emptyIntent() {

		Intent intent = new Intent();

		return intent;
	}

	/**
	 * 
	 * @Description 判断应用程序是否在后台
	 */
	public static boolean isAppInBackground() {
		// Reports background when another package's activity tops the first task, or when this
		// process is listed without IMPORTANCE_FOREGROUND. Returns false when neither check can
		// decide.
		Context context = AppGlobals.getContext();
		String packageName = context.getPackageName();
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// getRunningTasks(1) returns at most the top task.
		List<RunningTaskInfo> runningTasks = am == null ? null : am.getRunningTasks(1);

		if (runningTasks != null && !runningTasks.isEmpty()) {
			ComponentName topActivity = runningTasks.get(0).topActivity;
			if (!StringUtils2.contentEquals(packageName, topActivity.getPackageName())) {
				return true;
			}
		}

		List<RunningAppProcessInfo> runningProcesses = am == null ? null : am.getRunningAppProcesses();
		if (runningProcesses != null && !runningProcesses.isEmpty()) {
			for (RunningAppProcessInfo processInfo : runningProcesses) {
				if (Process.myPid() == processInfo.pid) {
					return processInfo.importance != RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
				}
			}
		}

		return false;

	}

	/**
	 * Checks whether the current process is the application's main process
	 */
	public static boolean isMainProcess(Context context) {
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
		String packageName = context.getPackageName();
		// An empty process list or package name defaults to true.
		if (CommonUtils.isCollectionEmpty(appProcesses) || StringUtils2.isNullOrEmpty(packageName)) return true;

		for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
			if (Process.myPid() != appProcess.pid) continue;

			// The main process is named exactly like the package; any other name for this pid
			// marks a secondary process.
			if (appProcess.processName != null && !StringUtils2.contentEquals(packageName, appProcess.processName)) {
				return false;
			}
		}

		return true;
	}

	public static String getStringById(int id) {
		return AppGlobals.getContext().getString(id);
	}

	public static String getStringFormat(int id, Object... args) {
		return AppGlobals.getContext().getString(id, args);
	}

	public static int getColorById(int id) {
		return AppGlobals.getContext().getResources().getColor(id);
	}

	/**
	 * The client facts the finance pages receive (json): platform, app version, channel, device and
	 * whether a user is signed in.
	 */
	public static String getClientInfo() {
		org.json.JSONObject info = new org.json.JSONObject();
		try {
			info.put("platform", "android");
			info.put("appVersion", getAppVersionName());
			info.put("mc", AppGlobals.getChannel());
			info.put("deviceId", getImei());
			info.put("isLogin", AccountSession.getInstance().isLoggedIn() ? 1 : 0);
		} catch (org.json.JSONException ignored) {
		}
		return info.toString();
	}

	/** The same facts as query parameters of a finance page. */
	public static String getCommonParams() {
		return "platform=android" + buildParam("appVersion", getAppVersionName()) + buildParam("mc", AppGlobals.getChannel())
				+ buildParam("deviceId", getImei());
	}

	/** "&k=v" with v url-encoded, or "" when either is missing. */
	public static String buildParam(String k, Object v) {
		if (k == null || v == null || v.toString().isEmpty()) {
			return "";
		}
		return "&" + k + "=" + android.net.Uri.encode(v.toString());
	}

	public static java.util.Map<String, String> wrapResult(String result) {
		return java.util.Collections.singletonMap("result", result);
	}

	public static java.util.Map<String, String> productParams(String productCode) {
		return java.util.Collections.singletonMap("product_code", productCode);
	}

	public static void hideSoftInput(Activity activity) {
		if (activity != null && activity.getCurrentFocus() != null) {
			((android.view.inputmethod.InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
		}
	}

	/** A mobile number as prompts show it: the middle four digits hidden. */
	public static String formatPhone(String phone) {
		if (phone == null || phone.length() != 11) {
			return phone;
		}
		return phone.substring(0, 3) + "****" + phone.substring(7);
	}

	/** An event's value as its one parameter. */
	public static java.util.Map<String, String> encodeValue(String value) {
		return java.util.Collections.singletonMap("value", value);
	}

	/** A recommended product's trade type and code as event parameters. */
	public static java.util.Map<String, String> buildTradeParams(String tradeType, String tradeCode) {
		java.util.Map<String, String> params = new java.util.HashMap<>();
		params.put("trade_type", tradeType);
		params.put("product_code", tradeCode);
		return params;
	}

	/** An event's values, joined by ";" as the numbered events carry them, as its one parameter. */
	public static java.util.Map<String, String> buildEventParams(String... values) {
		return encodeValue(android.text.TextUtils.join(";", values));
	}

	/** A new name for a photo the finance pages take. */
	public static String createTempName() {
		return "photo_" + System.currentTimeMillis() + ".jpg";
	}

	/** The file a photo of that name is kept in (under FileConstants.IMAGE_DIR). */
	public static File getTempFile(String name) {
		File dir = new File(FileConstants.IMAGE_DIR);
		dir.mkdirs();
		return new File(dir, name);
	}

	/** Opens the camera to take a photo into file; the result comes back under requestCode. */
	public static void startCamera(Activity activity, File file, int requestCode) {
		Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT,
				android.support.v4.content.FileProvider.getUriForFile(activity, com.android.wacai.webview.PlanckFileProvider.AUTH, file));
		intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		activity.startActivityForResult(intent, requestCode);
	}

	/** Opens the gallery to pick an image; the result comes back under requestCode. */
	public static void startGallery(Activity activity, int requestCode) {
		activity.startActivityForResult(new Intent(Intent.ACTION_PICK).setType("image/*"), requestCode);
	}

	/** Copies the picked image into the photo file of that name; false when it could not be read. */
	public static boolean saveGalleryImage(Activity activity, android.net.Uri uri, String name) {
		if (uri == null) {
			return false;
		}
		try (java.io.InputStream in = activity.getContentResolver().openInputStream(uri)) {
			java.nio.file.Files.copy(in, getTempFile(name).toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
