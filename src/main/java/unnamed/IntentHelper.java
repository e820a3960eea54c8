package unnamed;

/**
 * AppUtils under the names the pages use for app resources, the version name and intents.
 */
public class IntentHelper extends AppUtils {

    public static String getString(int id, Object... args) {
        return args.length == 0 ? getStringById(id) : getStringFormat(id, args);
    }

    public static String formatString(int id, Object... args) {
        return getStringFormat(id, args);
    }

    public static String a(int id, Object... args) {
        return getStringFormat(id, args);
    }

    public static int getColor(int id) {
        return getColorById(id);
    }

    public static int b(int id) {
        return getColorById(id);
    }

    public static String getVersionName() {
        return getAppVersionName();
    }
}
