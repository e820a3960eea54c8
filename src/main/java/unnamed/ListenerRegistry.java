package unnamed;

import android.support.annotation.NonNull;

public class ListenerRegistry implements ListItem {

    private transient ListItemAdapter dispatcher;

    @Override
    public void addListener(@NonNull ListItemRenderer renderer) {
        synchronized (this) {
            if (null == dispatcher) {
                dispatcher = new ListItemAdapter();
            }
        }
        dispatcher.addListener(renderer);
    }

    @Override
    public void removeListener(@NonNull ListItemRenderer renderer) {
        synchronized (this) {
            if (null == dispatcher) {
                return;
            }
        }
        dispatcher.removeListener(renderer);
    }

    public void notifyListeners() {
        synchronized (this) {
            if (null == dispatcher) {
                return;
            }
        }
        dispatcher.dispatch(this, 0, null);
    }

    public void notifyListenersWithCode(int code) {
        synchronized (this) {
            if (null == dispatcher) {
                return;
            }
        }
        dispatcher.dispatch(this, code, null);
    }

}
