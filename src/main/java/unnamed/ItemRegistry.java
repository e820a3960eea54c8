package unnamed;

import java.util.HashMap;

public class ItemRegistry {
    /**
     * Keys are strings. Putting an existing key replaces the RegistryEntry stored under it.
     */
    public HashMap<String, RegistryEntry> items = new HashMap<>();
}
