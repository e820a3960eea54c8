/*
 * Getters for host app details that HostSdkManager passes to each lifecycle when it starts.
 */
package unnamed;

public interface HostInfo {
	boolean isDebug();

	long getTimestamp();

	String getAppId();

	String getChannel();

	String getDeviceId();

	String getUserId();

	String getAppVersion();

	boolean isLoggedIn();

	String getToken();

	String getPlatform();
}
