/*
 * Passes the event code and property map unchanged to EventTracker2.logEventWithParams.
 */
package unnamed;

import java.util.HashMap;

/**
 * 事件追踪封装
 */
public class EventTracker extends EventTracker2 {
    public void trackEvent(String eventCode, HashMap<String, String> properties) {
        EventTracker2.logEventWithParams(eventCode, properties);
    }
}
