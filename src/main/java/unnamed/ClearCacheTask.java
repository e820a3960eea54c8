package unnamed;

/**
 * Event bus message: Posted when the user data is cleared, so holders drop their caches.
 */
public class ClearCacheTask {
}
