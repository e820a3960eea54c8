package unnamed;

/**
 * Settings of the environment screen that other classes read: the debug flag and the user host.
 */
public final class AppConfig {
    private AppConfig() {
    }

    public static boolean debugMode = WebUrls.debugMode;
    public static String appIdentifier = UrlConfig.userHost;

    /** Takes the debug flag of the hosts now in use. */
    public static void refreshMetaData() {
        debugMode = WebUrls.debugMode;
    }
}
