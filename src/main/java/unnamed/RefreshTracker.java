package unnamed;

/**
 * Notes when the credit guard lists were last refreshed.
 */
public class RefreshTracker {
    public void track() {
        Stats.recordTime("refresh", System.currentTimeMillis());
    }
}
