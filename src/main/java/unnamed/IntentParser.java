package unnamed;

import android.content.Intent;

/**
 * Reads an extra of an intent as the given type: the object itself, or its JSON text.
 */
public class IntentParser {

    public static <T> T parseExtra(Intent intent, Class<T> type, String key) {
        Object extra = intent.getExtras() == null ? null : intent.getExtras().get(key);
        if (type.isInstance(extra)) {
            return type.cast(extra);
        }
        return extra instanceof String ? new JsonParser().parse((String) extra, type) : null;
    }
}
