package unnamed;

/** Whether the app runs against the test environment (WebUrls' debug switch). */
public class EnvUtil {
    public static boolean isTestEnv() {
        return WebUrls.debugMode;
    }
}
