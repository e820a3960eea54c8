/*
 * Module hooks: start, then post-start, at registration; later, logon and logout notices.
 */
package unnamed;

import android.app.Application;

/**
 * 项目生命周期
 */
public interface HostLifecycle {
	void onStart(Application application, HostInfo hostInfo,
			ErrorCallback errorCallback);

	void onPostStart(Application application);

	void onUserLogon();

	void onUserLogout();
}
