/*
 * Singleton that sends start and stop events to a list of LifecycleListener objects, calling each
 * one in list order.
 */
package unnamed;

import java.util.ArrayList;

public final class LifecycleDispatcher2 {
    private static final LifecycleDispatcher2 INSTANCE = new LifecycleDispatcher2();

    public static LifecycleDispatcher2 getInstance() {
        return INSTANCE;
    }

    private LifecycleDispatcher2() {
        listeners = new ArrayList<LifecycleListener>();
    }

    /**
     * Package-private, so code in the same package fills it. The constructor creates it empty, and
     * it is never null.
     */
    ArrayList<LifecycleListener> listeners;

    public void dispatchStart() {
        // size() is read again on each pass, so listeners appended during dispatch are also
        // called.
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onStart();
        }
    }

    public void dispatchStop() {
        for (int i = 0; i < listeners.size(); i++) {
            listeners.get(i).onStop();
        }
    }

}
