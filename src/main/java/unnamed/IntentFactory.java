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
}
