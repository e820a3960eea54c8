package unnamed;

/**
 * The signed-in user and the app as the credit guard's web pages are told about them.
 */
public class UserInfo {
    private final McConfig.AppInfo info = McConfig.getAppInfo();

    public long getUid() {
        try {
            return Long.parseLong(info.getUid());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public String getAccessToken() {
        return info.getAccessToken();
    }

    public String getDeviceId() {
        return info.getDeviceId();
    }

    public String getMc() {
        return info.getMc();
    }

    public String getAppVersion() {
        return info.getAppVer();
    }

    public String getPlatform() {
        return info.getPlatform();
    }
}
