/*
 * Listener for untyped events; notifyAuthListeners calls onEvent on each entry of its list.
 */
package unnamed;

public interface AuthEventListener {
    void onEvent(Object event);
}
