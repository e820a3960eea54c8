/*
 * Static checks on web view URLs. They cover query flags for login, popup, navigation skin, title
 * and close; host and scheme tests for the site's own domains and for native actions; and removal
 * of one query parameter.
 */
package com.android.wacai.webview.middleware.compat;

import android.net.Uri;
import android.text.TextUtils;

public final class WvUrlParser {
    /**
     * 判断是否打开登录页面
     */
    public static boolean isNeedLogin(Uri uri) {
        // Only need_login=1, in any case, counts; a missing parameter or a null URI gives false.
        if (uri == null) {
            return false;
        }
        return "1".equalsIgnoreCase(uri.getQueryParameter(PARAM_K_LOGIN));
    }

    /**
     * 删除url中的参数
     *
     * @param url        url address info
     * @param paramName remove param name
     * @return url
     */
    public static String removeQuery(String url, String paramName) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        // A plain substring test: a name that appears only inside another name or value passes
        // here, and getQueryParameter then decides.
        if (!url.contains(paramName)) {
            return url;
        }
        try {
            // Pairs are removed only when the parameter has a non-empty value, so "a=" stays in
            // place; a parse failure leaves the URL as it was before the cleanup below.
            String result = Uri.parse(url).getQueryParameter(paramName);
            if (!TextUtils.isEmpty(result)) {
                url = removeParamPairs(url, paramName);
            }
        } catch (Exception e) {
            // ignore e
        }
        // The cleanup runs on every URL that gets this far, even when nothing was removed.
        // Example: "h?&a=1&&b=2&" becomes "h?a=1&&b=2&", then "h?a=1&b=2&", then "h?a=1&b=2".
        if (url.contains("?&")) {
            url = url.replace("?&", "?");
        }
        if (url.contains("&&")) {
            url = url.replace("&&", "&");
        }
        if (url.endsWith("?") || url.endsWith("&")) {
            url = url.substring(0, url.length() - 1);
        }
        return url;
    }

    private static String removeParamPairs(String url, String paramName) {
        int q = url.indexOf('?');
        if (q < 0) {
            return url;
        }
        int hash = url.indexOf('#', q);
        String query = hash < 0 ? url.substring(q + 1) : url.substring(q + 1, hash);
        String tail = hash < 0 ? "" : url.substring(hash);
        StringBuilder sb = new StringBuilder();
        for (String part : query.split("&")) {
            int eq = part.indexOf('=');
            String name = eq < 0 ? part : part.substring(0, eq);
            if (Uri.decode(name).equals(paramName)) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(part);
        }
        return (sb.length() > 0 ? url.substring(0, q + 1) + sb : url.substring(0, q)) + tail;
    }

    private static boolean isHostOf(String host, String domain) {
        // Matches the domain itself or any subdomain. The leading dot means "a.mainsite.example"
        // matches "mainsite.example" but "xmainsite.example" does not.
        return host.equals(domain) || host.endsWith("." + domain);
    }

    public static boolean isLanrovanWebUrl(Uri uri) {
        return uri != null && uri.getHost() != null &&
                (isHostOf(uri.getHost(), LANROVAN_COM)
                        || isHostOf(uri.getHost(), LANROVAN_YUN_COM)
                        || isHostOf(uri.getHost(), JALVOTRA_INC_COM));
    }

    /**
     * 判断该页是否是popup
     */
    public static boolean isNeedPopup(Uri uri) {
        if (uri == null) {
            return false;
        }
        return "1".equalsIgnoreCase(uri.getQueryParameter(PARAM_K_POPUP));
    }

    public static boolean isNavSkin(Uri uri) {
        // Tries navSkin, then its all-lowercase spelling; any non-empty value counts.
        String result = uri.getQueryParameter(PARAM_K_STYLE);
        if (TextUtils.isEmpty(result)) {
            result = uri.getQueryParameter(PARAM_K_STYLE.toLowerCase());
        }
        if (!TextUtils.isEmpty(result)) {
            return true;
        }
        return false;
    }

    public static FLAG getNavBarValue(Uri uri) {
        try {
            // Three names are tried in order and the first non-empty value wins. Exactly "1" gives
            // TRUE and any other value gives FALSE; absence, or an exception such as from a null
            // URI, gives NONE.
            String navBarValue = uri.getQueryParameter("lanrovanClientNav");
            if (TextUtils.isEmpty(navBarValue)) {
                navBarValue = uri.getQueryParameter("wacaiclientNav");
            }
            if (TextUtils.isEmpty(navBarValue)) {
                navBarValue = uri.getQueryParameter("lanrovanClientNav".toLowerCase());
            }
            if (TextUtils.isEmpty(navBarValue)) {
                return FLAG.NONE;
            }
            return "1".equals(navBarValue) ? FLAG.TRUE : FLAG.FALSE;
        } catch (Throwable e) {
            return FLAG.NONE;
        }
    }

    public static boolean isNavTitle(Uri uri) {
        String result = uri.getQueryParameter("navTitle");
        if (TextUtils.isEmpty(result)) {
            result = uri.getQueryParameter("navTitle".toLowerCase());
        }
        if (!TextUtils.isEmpty(result)) {
            return true;
        }
        return false;
    }

    public static boolean isNavClose(Uri uri) {
        String result = uri.getQueryParameter("navClose");
        if (TextUtils.isEmpty(result)) {
            result = uri.getQueryParameter("navClose".toLowerCase());
        }
        return "1".equalsIgnoreCase(result);
    }

    public static boolean isTelephone(String url) {
        return url != null && url.startsWith("tel:");
    }

    public static boolean isWacClose(Uri url) {
        if (url == null) {
            return false;
        }
        return SCHEME_LANROVAN.equalsIgnoreCase(url.getScheme())
                && HOST_CLOSE.equalsIgnoreCase(url.getHost());
    }

    public static boolean isNeedTakePhoto(Uri uri) {
        if (uri == null) {
            return false;
        }
        // Only the host is compared, so a URL with any scheme and the host takephoto matches.
        return HOST_TAKE_PHOTO.equalsIgnoreCase(uri.getHost());
    }

    public static boolean isNeedGetContacts(Uri uri) {
        if (uri == null) {
            return false;
        }
        return HOST_GET_CONTACTS.equalsIgnoreCase(uri.getHost());
    }

    public static boolean isNeedSelectContact(Uri uri) {
        if (uri == null) {
            return false;
        }
        return HOST_GET_SELECTED_CONTACTS.equalsIgnoreCase(uri.getHost());
    }

    private static final String LANROVAN_COM = "mainsite.example";
    private static final String HOST_GET_CONTACTS = "getContacts";
    private static final String HOST_GET_SELECTED_CONTACTS = "getSelectContact";
    private static final String HOST_TAKE_PHOTO = "takephoto";
    private static final String HOST_CLOSE = "close";
    public static final String PARAM_K_LOGIN = "need_login";
    public static final String PARAM_K_POPUP = "popup";
    private static final String PARAM_K_STYLE = "navSkin";
    private static final String PARAM_V_LOGIN = "1";
    private static final String PARAM_V_POPUP = "1";
    private static final String JALVOTRA_INC_COM = "internal.example";
    private static final String SCHEME_LANROVAN = "lanrovan";
    private static final String LANROVAN_YUN_COM = "cloudsite.example";

    /**
     * A three-way result, so callers can tell an absent flag from an explicit one.
     */
    public enum FLAG {
        TRUE, FALSE, NONE
    }

}
