package unnamed;

import android.content.Context;

/**
 * The cash flows shown under each bill of the card detail page, kept on disk as JSON under the
 * bill id.
 */
public class CardDetailChildCache {
    private final FileCache cache;

    public CardDetailChildCache(Context context) {
        cache = FileCache.getNamed(context, "card_detail_child");
    }

    public void putString(long billId, String json) {
        cache.putString(String.valueOf(billId), json);
    }

    public String getString(long billId, String defValue) {
        String value = cache.getString(String.valueOf(billId));
        return value == null ? defValue : value;
    }
}
