package unnamed;

/**
 * The native calls the message pages may make through JsChromeClient (public static methods).
 * The pages call none yet.
 */
public final class McJsBridge {
    private McJsBridge() {
    }
}
