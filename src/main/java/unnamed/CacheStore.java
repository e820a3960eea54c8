package unnamed;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;

/**
 * The last answer of each credit guard list as a json file in the app's files dir. A user's file
 * carries the user id in its name (AppState.cacheFile); bank lists are shared by all users.
 */
public final class CacheStore {
    private CacheStore() {
    }

    public static <T> T read(Class<T> type, String key) {
        return read(type, key, true);
    }

    static <T> T read(Class<T> type, String key, boolean userScoped) {
        String name = userScoped ? AppState.cacheFile(key) : key;
        Object memory = CacheManager.get(name);
        if (type.isInstance(memory)) {
            return type.cast(memory);
        }
        File file = new File(CreditGuardSdk.getContext().getFilesDir(), name);
        if (!file.exists()) {
            return null;
        }
        try (Reader reader = new InputStreamReader(new FileInputStream(file), "UTF-8")) {
            T value = new Gson().fromJson(reader, type);
            CacheManager.put(name, value);
            return value;
        } catch (Exception e) {
            return null;
        }
    }

    static void write(String key, Object data, boolean userScoped) {
        String name = userScoped ? AppState.cacheFile(key) : key;
        CacheManager.put(name, data);
        File file = new File(CreditGuardSdk.getContext().getFilesDir(), name);
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8")) {
            writer.write(new Gson().toJson(data));
        } catch (Exception e) {
            file.delete();
        }
    }
}
