package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Server addresses by name and environment, as the SDKs set them at start.
 */
public class HostManager {
    private static final Map<String, String> hosts = new ConcurrentHashMap<>();

    public static void setHost(String name, HostEnvironment environment, String url) {
        hosts.put(name + "@" + environment, url);
    }

    public static String getHost(String name, HostEnvironment environment) {
        return hosts.get(name + "@" + environment);
    }
}
