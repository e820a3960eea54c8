package unnamed;

import android.arch.lifecycle.MutableLiveData;

import java.util.HashMap;
import java.util.Map;

/**
 * Named channels that observers watch for the latest value, e.g. the value last stored under a
 * key of the key-value store.
 */
public class EventBus2 {
    private static final EventBus2 INSTANCE = new EventBus2();

    private final Map<String, MutableLiveData<Object>> channels = new HashMap<>();

    public static EventBus2 getInstance() {
        return INSTANCE;
    }

    public synchronized MutableLiveData<Object> getChannel(String name) {
        MutableLiveData<Object> channel = channels.get(name);
        if (channel == null) {
            channel = new MutableLiveData<>();
            channels.put(name, channel);
        }
        return channel;
    }
}
