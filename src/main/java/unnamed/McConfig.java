package unnamed;

import android.content.Context;

/**
 * What the message centre sends about the app and the user: the message service's address and
 * the values of its request headers.
 */
public final class McConfig {
    private McConfig() {
    }

    public static String getMessageUrl() {
        return WebUrls.appSecret + "/mc/messages";
    }

    public static AppInfo getAppInfo() {
        return new AppInfo();
    }

    public static final class AppInfo {
        private final HostInfo host = HostSdkManager.getInstance().getHostInfo();

        public String getUid() {
            return host == null ? "" : host.getUserId();
        }

        public String getAccessToken() {
            return host == null ? "" : host.getToken();
        }

        public String getDeviceId() {
            return host == null ? "" : host.getDeviceId();
        }

        public String getMc() {
            return HostSdkManager.getInstance().getChannel();
        }

        public String getAppVer() {
            return HostSdkManager.getInstance().getVersionName();
        }

        public String getPlatform() {
            Context context = AppGlobals.getContext();
            try {
                return String.valueOf(unnamed.AppInfo.getPlatformCode(context));
            } catch (Exception e) {
                return "";
            }
        }
    }
}
