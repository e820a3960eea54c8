package unnamed;

import java.util.Map;

/**
 * The same analytics stand-in as Analytics2, with the names the older screens use.
 */
public class Analytics extends Analytics2 {

    public static void logEventAttrs(String event, Map<String, String> attrs) {
        record(event, attrs);
    }

    public static void logEventValue(String event, Object value) {
        record(event, value);
    }
}
