/*
 * Removes one parameter text from a URL by plain string replacement and then tidies the separators
 * left behind.
 */
package unnamed;

import android.text.TextUtils;

public class UrlUtils {

    /**
     * 移除url的某个参数可带'&'字符
     * @param param 参数的格式可以有以下几类 xx=,xx=x,&xx即
     */
    public static String removeParam(String url, String param) {
        // A null or empty URL is returned as is.
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        // 如果不存在这个参数，直接返回
        if (!url.contains(param)) return url;
        // Every occurrence of param is removed wherever it appears, e.g. /p?ccm_filter=7&a=1
        // becomes /p?&a=1 and then /p?a=1 after the ?& step.
        String returnUrl = url.replace(param, "");
        // 存在参数和问号之间的冗余被删除
        if (returnUrl.contains("?&")) {
            returnUrl = returnUrl.replace("?&", "?");
        }
        // 存在多余&的情况，防止
        if (returnUrl.contains("&&")) {
            returnUrl = returnUrl.replace("&&", "&");
        }
        // 如果末尾存在无效字符,对末尾进行裁剪
        if (returnUrl.endsWith("?") || returnUrl.endsWith("&")) {
            returnUrl = returnUrl.substring(0, returnUrl.length() -1);
        }
        return returnUrl;
    }
}
