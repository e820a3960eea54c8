package unnamed;

/**
 * Credit guard events, by number, to the analytics stand-in.
 */
public final class CgTracker {
    private CgTracker() {
    }

    public static void onEvent(int eventId) {
        Analytics2.logEvent(String.valueOf(eventId));
    }

    public static void onEvent(int eventId, String value) {
        Analytics2.logEvent(String.valueOf(eventId), value);
    }
}
