package unnamed;

/** Whether the app runs against the test environment (WebUrls' debug switch). */
public class EnvUtil {
    public static boolean isTestEnv() {
        return WebUrls.debugMode;
    }

    /** The environment switch offers the test and the live environment only: never a dev one. */
    public static boolean isDevEnv() {
        return false;
    }
}
