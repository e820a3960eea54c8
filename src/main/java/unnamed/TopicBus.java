package unnamed;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Config topics by name: a subscriber gets the topic's current text, fetched from the config
 * service, until it unsubscribes.
 */
public class TopicBus {
    private final Map<String, ResultCallback> subscribers = new ConcurrentHashMap<>();
    private volatile ResultCallback callback;

    /** Also told of every topic's text; null stops that. */
    public void setCallback(ResultCallback callback) {
        this.callback = callback;
    }

    public void subscribe(final String topic, Map<String, String> params, ResultCallback callback) {
        subscribers.put(topic, callback);
        AppServices.getInstance().getConfigService().fetch(topic,
                params == null ? new HashMap<String, String>() : params, new ResultCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        ResultCallback current = subscribers.get(topic);
                        if (current != null) {
                            current.onSuccess(data);
                        }
                        ResultCallback all = TopicBus.this.callback;
                        if (all != null) {
                            all.onSuccess(data);
                        }
                    }

                    @Override
                    public void onError(RouterUpdateEvent event) {
                        ResultCallback current = subscribers.get(topic);
                        if (current != null) {
                            current.onError(event);
                        }
                    }
                });
    }

    public void unsubscribe(String topic) {
        subscribers.remove(topic);
    }
}
