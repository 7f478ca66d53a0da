package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * The modules' services, by the class name of the service they implement.
 */
public class ServiceManager {
    private static final ServiceManager INSTANCE = new ServiceManager();
    private final Map<String, Object> services = new HashMap<>();

    public static ServiceManager getInstance() {
        return INSTANCE;
    }

    public void registerService(String name, Object service) {
        // A second service under the same name replaces the first. getService gives null for a
        // name never registered.
        services.put(name, service);
    }

    public Object getService(String name) {
        return services.get(name);
    }
}
