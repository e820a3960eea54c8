package unnamed;

import android.support.annotation.NonNull;

import com.lanrovan.android.wmmkv.livedata.LiveEvent;

import java.util.HashMap;
import java.util.Map;

public final class EventBus2 {

    /**
     * Holds one channel per name, created on first request and never removed. Access goes through
     * the synchronized getChannel.
     */
    private final Map<String, ChannelEvent<Object>> channels = new HashMap<>();

    private EventBus2() {
    }

    public static EventBus2 getInstance() {
        return Holder.INSTANCE;
    }

    synchronized public <T> Channel<T> getChannel(String channel, Class<T> type) {
        if (!channels.containsKey(channel)) {
            channels.put(channel, new ChannelEvent<Object>());
        }
        // The type argument is unchecked: every channel is a ChannelEvent<Object>, so two types
        // asking for one name share a channel.
        return (Channel) channels.get(channel);
    }

    public Channel<Object> getChannel(String channel) {
        return getChannel(channel, Object.class);
    }

    public interface Channel<T> {
        void postValue(T value);

        void observe(@NonNull ValueObserver<T> observer);

        void setValue(T value);

        void removeObserver(@NonNull ValueObserver<T> observer);
    }


    static class ChannelEvent<T> extends LiveEvent<T> implements Channel<T> {

        private ChannelEvent() {
        }

        @Override
        public ObserverLifecycle.State activeState() {
            return super.activeState();
        }

    }


    /**
     * The holder class creates the instance on the first getInstance call.
     */
    private static class Holder {
        private static final EventBus2 INSTANCE = new EventBus2();
    }
}
