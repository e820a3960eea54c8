package unnamed;

import android.content.Intent;

import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;

public final class IntentUtil {
    private IntentUtil() {
    }

    /**
     * An object passed as the UTF-8 bytes of its json, or null when the extra is missing.
     */
    public static <T> T getObjectExtra(Intent intent, Class<T> type, String key) {
        byte[] bytes = intent == null ? null : intent.getByteArrayExtra(key);
        return bytes == null ? null : new Gson().fromJson(new String(bytes, StandardCharsets.UTF_8), type);
    }
}
