/*
 * Lets data-binding property-change callbacks subscribe to this object and be notified. The
 * ListItemAdapter that holds them is created lazily on the first add, and the notify methods pass
 * a property id to every registered callback.
 */
package unnamed;

import android.databinding.Observable;
import android.support.annotation.NonNull;

public class ListenerRegistry implements Observable {

    /**
     * Null until the first add, so remove and notify calls made before then do nothing. Because it
     * is transient, Java serialization leaves it out.
     */
    private transient ListItemAdapter dispatcher;

    @Override
    public void addOnPropertyChangedCallback(@NonNull OnPropertyChangedCallback renderer) {
        // The lock only guards creation, so two concurrent first adds share one dispatcher. The
        // add call itself runs outside the lock.
        synchronized (this) {
            if (null == dispatcher) {
                dispatcher = new ListItemAdapter();
            }
        }
        dispatcher.add(renderer);
    }

    @Override
    public void removeOnPropertyChangedCallback(@NonNull OnPropertyChangedCallback renderer) {
        synchronized (this) {
            if (null == dispatcher) {
                return;
            }
        }
        dispatcher.remove(renderer);
    }

    public void notifyListeners() {
        synchronized (this) {
            if (null == dispatcher) {
                return;
            }
        }
        // Passes 0 as the property id. notifyListenersWithCode lets the caller choose the id
        // instead.
        dispatcher.notifyCallbacks(this, 0, null);
    }

    public void notifyListenersWithCode(int code) {
        synchronized (this) {
            if (null == dispatcher) {
                return;
            }
        }
        dispatcher.notifyCallbacks(this, code, null);
    }

}
