package unnamed;

import android.net.Uri;
import android.text.TextUtils;

public class UriUtils {
    /**
     * A null or empty query returns raw unchanged.
     */
    public static String appendQuery(String raw, String query) {
        if (TextUtils.isEmpty(query)) {
            return raw;
        }
        return appendQuery(Uri.parse(raw), query);
    }

    public static String appendQuery(Uri uri, String query) {
        return TextUtils.isEmpty(uri.getQuery()) ?
                    uri.toString() + "?" + query :
                    uri.toString() + "&" + query;
    }
}
