package unnamed;

/**
 * Hears the account session start (login) and stop (logout) that LifecycleDispatcher2 sends.
 */
public interface LifecycleListener {
    void onStart();

    void onStop();
}
