package unnamed;

/**
 * Settings of the hot-patch module: whether the process restarts at once after a patch was
 * applied, so the patch is loaded without waiting for the next start.
 */
public final class TinkerConfig {
    public static boolean forceKill;

    private TinkerConfig() {
    }
}
