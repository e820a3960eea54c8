package unnamed;

/** Host answers the forum SDK asks for: the login state, and whether its pages show a back button. */
public class IntentFactory {
    public static boolean isLoggedIn() {
        return AccountSession.getInstance().isLoggedIn();
    }

    /** The forum runs as its own activity in this app, so its home page has a way back. */
    public static boolean isBackEnabled() {
        return true;
    }

    /** Opens a fund link in whichever page of this app views it. */
    public static android.content.Intent createFundIntent(android.content.Context context, String url) {
        return new android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(url)).setPackage(context.getPackageName());
    }
}
