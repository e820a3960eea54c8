/*
 * Appends a query string to a uri and reads one query parameter, working on android.net.Uri.
 */
package unnamed;

import android.net.Uri;
import android.text.TextUtils;

public class UriUtils {
    public static String appendQuery(String raw, String query) {
        // A null or empty query returns raw unchanged, without parsing it.
        if (TextUtils.isEmpty(query)) {
            return raw;
        }
        return appendQuery(Uri.parse(raw), query);
    }

    public static String appendQuery(Uri uri, String query) {
        // The separator depends on whether a query already exists: "p" with "x=1" gives "p?x=1",
        // while "p?y=2" gives "p?y=2&x=1".
        return TextUtils.isEmpty(uri.getQuery()) ?
                    uri.toString() + "?" + query :
                    uri.toString() + "&" + query;
    }
    /**
     * 获取Uri中指定参数
     * @param uri 目标Uri
     * @param key 参数key
     * @return 多个则返回第一个
     */
    public static String getQueryParam(Uri uri, String key) {
        String value = null;
        // Returns null for a null key, a null uri or an opaque uri such as "mailto:x", because
        // Uri.getQueryParameter throws on opaque uris.
        if (key != null && uri != null && !uri.isOpaque()) value = uri.getQueryParameter(key);
        return value;
    }
}
