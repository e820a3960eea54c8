/*
 * Deprecated process-wide singleton that holds one PendingAction. setListener replaces it, and
 * getListener returns whatever was set last, or null if nothing was set.
 */
package unnamed;

@Deprecated
public final class DeprecatedAccountListenerHolder {

    private static final DeprecatedAccountListenerHolder INSTANCE = new DeprecatedAccountListenerHolder();

    public static DeprecatedAccountListenerHolder getInstance() {
        return INSTANCE;
    }

    private DeprecatedAccountListenerHolder() {

    }

    public PendingAction getListener() {
        return listener;
    }

    public void setListener(PendingAction listener) {
        this.listener = listener;
    }

    /**
     * Every caller of getInstance shares this one reference.
     */
    private PendingAction listener;
}
