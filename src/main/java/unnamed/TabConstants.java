package unnamed;

/**
 * Tags of the main screen's tabs.
 */
public class TabConstants {
    public static final String tabHome = "home";
    public static final String tabMe = "me";
    public static final String defaultTab = tabHome;

    public static boolean isMainTab(String tag) {
        return tabHome.equals(tag) || tabMe.equals(tag);
    }
}
