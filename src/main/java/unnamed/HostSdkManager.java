/*
 * A process-wide singleton that keeps the application, host info and error callback given to init,
 * starts module lifecycles from provider classes, and lazily caches the version, channel and user
 * id. Call init before registerLifecycles, because each lifecycle's onStart receives the stored
 * values at the moment it is registered. Registered lifecycles are kept in a static set and get
 * the logon and logout notices. Failed lookups are reported to the error callback when one is set.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class HostSdkManager {
	private static final HostSdkManager INSTANCE = new HostSdkManager();

	private Application application;

	private HostInfo hostInfo;

	private ErrorCallback errorCallback;

	private static final HashSet<HostLifecycle> lifecycleCallbacks = new HashSet<HostLifecycle>();

	private int versionCode;

	private String channel;

	private String versionName;

	private Map<String, String> commonParams;

	private boolean debugMode = false;

	private String userId;

	private HostSdkManager() {

	}

	public static HostSdkManager getInstance() {
		return INSTANCE;
	}

	public void init(Application application, HostInfo hostInfo,
			ErrorCallback errorCallback) {
		this.application = application;
		this.hostInfo = hostInfo;
		this.errorCallback = errorCallback;
	}

	private void registerLifecycle(
			Class<? extends HostLifecycleProvider> lifecycleClass) {
		if (lifecycleClass == null)
			return;
		// Any failure while creating or starting a provider is printed and that lifecycle is
		// skipped. A lifecycle joins the set only after both start calls return.
		try {
			HostLifecycle lifecycle = lifecycleClass.newInstance()
					.getHostLifecycleCallback();
			if (lifecycle == null)
				return;

			lifecycle.onStart(application, hostInfo, errorCallback);
			lifecycle.onPostStart(application);

			lifecycleCallbacks.add(lifecycle);
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	public void registerLifecycles(
			List<Class<? extends HostLifecycleProvider>> lifecycleClasses) {
		if (lifecycleClasses == null)
			return;

		for (Class<? extends HostLifecycleProvider> lifecycleClass : lifecycleClasses) {
			registerLifecycle(lifecycleClass);
		}
	}

	public Context getContext() {
		return application;
	}

	public HostInfo getHostInfo() {
		return hostInfo;
	}

	public ErrorCallback getErrorCallback() {
		return errorCallback;
	}

	public int getVersionCode() {
		// A value of zero or less means it has not been read yet. A failed lookup is therefore
		// retried on the next call, and 0 is returned in the meantime.
		if (versionCode > 0)
			return versionCode;
		try {
			versionCode = AppInfoUtils.getVersionCode(application);
		} catch (Throwable t) {
			if (errorCallback != null) {
				errorCallback.onError(t);
			}
		}
		return versionCode;
	}

	public String getChannel() {
		if (!TextUtils.isEmpty(channel))
			return channel;
		try {
			channel = AppInfoUtils.getChannel(application);
		} catch (Throwable t) {
			if (errorCallback != null) {
				errorCallback.onError(t);
			}
			// On failure the field stays empty and the placeholder is returned without being
			// cached, so the next call tries again.
			return "unknow";
		}
		return channel;
	}

	public String getVersionName() {
		if (!TextUtils.isEmpty(versionName))
			return versionName;
		try {
			versionName = AppInfoUtils.getVersionName(application);
		} catch (Throwable t) {
			if (errorCallback != null) {
				errorCallback.onError(t);
			}
			return "unknow";
		}
		return versionName;
	}

	public Map<String, String> getCommonParams() {
		return CommonParamsBuilder.build(application, commonParams);
	}

	public boolean isDebugMode() {
		return debugMode;
	}

	public String getUserId() {
		if (!TextUtils.isEmpty(userId))
			return userId;
		userId = AppInfoUtils.getStoredUserId(application);
		return userId;
	}

	public void setUserId(String userId) {
		// Empty ids, and ids equal to the current one ignoring case, are neither stored nor saved
		// again.
		if (TextUtils.isEmpty(userId)
				|| userId.equalsIgnoreCase(getUserId()))
			return;

		this.userId = userId;
		AppInfoUtils.saveUserId(application, userId);
	}

	public void notifyUserLogon() {
		for (HostLifecycle lifecycle : lifecycleCallbacks) {
			lifecycle.onUserLogon();
		}
	}

	public void notifyUserLogout() {
		for (HostLifecycle lifecycle : lifecycleCallbacks) {
			lifecycle.onUserLogout();
		}
	}
}
