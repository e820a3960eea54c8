package unnamed;

import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the analytics service: no service can be reached, so each event is written to the
 * log under the tag "Analytics" and goes no further.
 */
public class Analytics2 {

    static void record(Object event, Object value) {
        Log.i("Analytics", value == null ? String.valueOf(event) : event + " " + value);
    }

    public static void logEvent(String event) {
        record(event, null);
    }

    public static void logEvent(String event, Object value) {
        record(event, value);
    }

    public static void logEventWithParams(String event, Map<String, String> params) {
        record(event, params);
    }

    public static void logEventWithSource(String event, String referrer, Map<String, String> params) {
        record(event, referrer + " " + params);
    }

    public static void logEventWithValue(String event, Object value) {
        record(event, value);
    }

    public static void logEventWithLabel(String event, Object label) {
        record(event, label);
    }

    public static void onEvent(String event) {
        record(event, null);
    }

    public static void onEventWithParams(String event, Map<String, String> params) {
        record(event, params);
    }

    public static void onEventWithValue(Object event, Object value) {
        record(event, value);
    }

    public static void onEventWithLabel(String event, Object label) {
        record(event, label);
    }

    public static void track(String event) {
        record(event, null);
    }

    public static void track(String event, Object value) {
        record(event, value);
    }

    public static void trackEvent(String event) {
        record(event, null);
    }

    public static void trackEventWithLabel(String event, Object label) {
        record(event, label);
    }

    public static void trackEventWithParams(String event, Map<String, String> params) {
        record(event, params);
    }

    public static void trackEventWithValue(String event, Object value) {
        record(event, value);
    }

    public static void trackWithLabel(String event, Object label) {
        record(event, label);
    }
}
