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

    public static int getColor(int id) {
        return getColorById(id);
    }

    public static String getVersionName() {
        return getAppVersionName();
    }

    /** What a page shares: its title (the given string when it has none), text and link. */
    public static com.soltabex.share.ShareData buildShareIntent(int titleId, String title, String description, String url) {
        com.soltabex.share.ShareData data = new com.soltabex.share.ShareData();
        data.setTitle(title == null || title.isEmpty() ? getStringById(titleId) : title);
        data.setDescription(description);
        data.setUrl(url);
        return data;
    }
}
