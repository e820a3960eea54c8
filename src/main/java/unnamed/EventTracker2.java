/*
 * Forwards analytics events to both Analytics2 and SkylineTracker, converting parameter maps to a
 * JSONObject for SkylineTracker.
 */
package unnamed;

import java.util.Map;

import org.json.JSONObject;

public class EventTracker2 {


    public static void logEvent(String eventName) {
        Analytics2.onEvent(eventName);
        SkylineTracker.trackEvent(eventName);
    }

    public static void logEventWithParams(String eventName, Map<String, String> data) {
        Analytics2.onEventWithParams(eventName, data);
        // Only the SkylineTracker call is guarded: a failure there is printed and the caller
        // continues, with Analytics2 already notified.
        try {
            SkylineTracker.trackEventWithProps(eventName, toJson(data));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void logEventWithSource(String eventName, String referrer, Map<String, String> data) {
        SkylineTracker.trackPageView(eventName, referrer, toJson(data));
    }


    public static JSONObject toJson(Map data) {
        return new JSONObject(data);
    }


}
