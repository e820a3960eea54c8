package unnamed;

/**
 * Build settings of the app.
 */
public final class BuildConfig {
    private BuildConfig() {
    }

    /** Address of the event check that CheckEventService asks. */
    public static String appDisplayName = WebUrls.appSecret + "/cd/event";
}
