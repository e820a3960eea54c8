package unnamed;

import java.util.HashMap;

/**
 * One shared instance per service class, made on first request with its no-arg constructor.
 */
public class ServiceLocator {

    private static final ServiceLocator INSTANCE = new ServiceLocator();

    private final HashMap<Class, Object> services = new HashMap<>();

    public static ServiceLocator getInstance() {
        return INSTANCE;
    }

    /**
     * Returns null, after logging, when the class cannot be instantiated.
     */
    public synchronized <T> T getService(Class<T> type) {
        Object service = services.get(type);
        if (service == null) {
            try {
                service = type.newInstance();
                services.put(type, service);
            } catch (InstantiationException | IllegalAccessException e) {
                Logger.error("ServiceLocator", "cannot create " + type.getName(), e);
            }
        }
        return type.cast(service);
    }
}
