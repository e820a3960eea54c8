/*
 * Answers AppInfoSource queries by reading the HostSdkManager singleton on every call, so no value
 * is cached and each one reflects the host's current state. The app id and the channel both come
 * from the manager's getChannel, and the device id comes from its getUserId.
 */
package unnamed;

public class AppInfoProvider implements AppInfoSource {

    @Override
    public String getAppId() {
        return HostSdkManager.getInstance().getChannel();
    }

    @Override
    public String getChannel() {
        return HostSdkManager.getInstance().getChannel();
    }

    @Override
    public String getDeviceId() {
        return HostSdkManager.getInstance().getUserId();
    }

    @Override
    public String getUserId() {
        return HostSdkManager.getInstance().getHostInfo().getUserId();
    }

    @Override
    public String getVersionCode() {
        // The numeric version code is returned as its decimal text, so 42 becomes "42".
        return String.valueOf(HostSdkManager.getInstance().getVersionCode());
    }

    @Override
    public String getSessionToken() {
        return HostSdkManager.getInstance().getHostInfo().getToken();
    }
}
