package unnamed;

import android.net.Uri;

public class UriUtils2 {
    /**
     * 获取Uri中指定参数
     * @param uri 目标Uri
     * @param key 参数key
     * @return 多个则返回第一个
     */
    public static String getQueryParam(Uri uri, String key) {
        String value = null;
        // Opaque uris such as mailto: have no query, and getQueryParameter throws on them, so they
        // return null here.
        if (key != null && uri != null && !uri.isOpaque()) value = uri.getQueryParameter(key);
        return value;
    }

}
