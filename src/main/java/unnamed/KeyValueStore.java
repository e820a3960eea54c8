package unnamed;

public class KeyValueStore {
    public void saveValue(String key, String value) {
        PreferenceCache.put(key, value);
    }
}
