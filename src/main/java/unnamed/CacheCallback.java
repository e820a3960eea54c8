package unnamed;

/**
 * Receives what a CacheTask read, or null when nothing was cached.
 */
public interface CacheCallback {
    void onResult(Object data);
}
