/*
 * Offers EventReporter-style logging calls whose bodies are empty, so every call is discarded.
 * getInstance returns a single instance created eagerly.
 */
package unnamed;

import java.util.Map;

public class NoopEventReporter {

    static private NoopEventReporter instance = new NoopEventReporter();

    private NoopEventReporter() {
    }

    public static NoopEventReporter getInstance() {
        return instance;
    }

    public void logPageEvent(String pageName, String paramValue) {
    }

    public void logEventName(String pageName) {
    }

    public synchronized void logEvent(String key, String param) {
    }

    public synchronized void logEventWithParams(String key, Map<String, String> map) {
    }
}
