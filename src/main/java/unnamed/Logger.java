package unnamed;

public class Logger {

    public static int info(String tag, String msg, Throwable e) {
        return 0;
    }

    public static int info(String tag, String msg) {
        return 0;
    }

    public static int warn(String tag, String msg) {
        return 0;
    }

    public static int warn(String tag, String msg, Throwable e) {
        return 0;
    }

    public static int verbose(String tag, String msg) {
        return 0;
    }

    public static int debug(String tag, String msg) {
        return 0;
    }
    /**
     * Errors go through the gated Log of Logger2, so they show only while it is enabled.
     */
    public static int error(String tag, String msg) {
        return Logger2.error(tag, msg);
    }

    public static int error(String tag, String msg, Throwable e) {
        return Logger2.error(tag, msg, e);
    }

    /**
     * Plain log lines go to Logger3, the console and file log.
     */
    public static void log(String tag, String msg) {
        Logger3.log(tag, msg);
    }

    public static void log(String tag, String msg, Throwable t) {
        Logger3.log(tag, msg, t);
    }
}
