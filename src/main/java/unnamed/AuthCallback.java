/*
 * A single-method callback, onAuth, that takes no arguments and returns nothing.
 */
package unnamed;

public interface AuthCallback {
    void onAuth();
}
