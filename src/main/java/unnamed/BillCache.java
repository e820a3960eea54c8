package unnamed;

import android.content.Context;

/**
 * The cash flows of billed months, as JSON text by bill id (a bill's flows no longer change).
 */
public class BillCache {

    private final FileCache cache;

    public BillCache(Context context) {
        cache = FileCache.getNamed(context, "bill_flows");
    }

    public void saveCached(long billId, String json) {
        cache.putString(String.valueOf(billId), json);
    }

    public String getCached(long billId, String defValue) {
        String json = cache.getString(String.valueOf(billId));
        return json == null ? defValue : json;
    }
}
