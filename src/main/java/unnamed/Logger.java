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
}
