package unnamed;

/** Log of the old container's bridge. */
public class JsLogger {
    public static void debug(String tag, String message) {
        Logger2.debug(tag, message);
    }

    public static void error(String tag, String message) {
        Logger2.error(tag, message);
    }
}
