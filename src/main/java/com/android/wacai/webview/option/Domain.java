package com.android.wacai.webview.option;

import android.net.Uri;
import android.text.TextUtils;

/**
 * A host that settings and middleware apply to: an exact host, or "*.host" for the host and its
 * subdomains. The app domain stands for every page.
 */
public class Domain {

    private static final Domain APP_DOMAIN = new Domain("");

    private final String mHost;

    private Domain(String host) {
        mHost = host;
    }

    public static Domain getAppDomain() {
        return APP_DOMAIN;
    }

    /** The domain of a url ("https://a.b/c"), or of a bare host pattern ("*.b"); null when it has none. */
    public static Domain create(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        String host = url.contains("://") ? Uri.parse(url).getHost() : url;
        if (TextUtils.isEmpty(host)) {
            return null;
        }
        return new Domain(host.toLowerCase());
    }

    public boolean isAppDomain() {
        return mHost.isEmpty();
    }

    /** Whether the given page domain falls under this one. */
    public boolean like(Domain other) {
        if (other == null) {
            return false;
        }
        if (isAppDomain() || mHost.equals(other.mHost)) {
            return true;
        }
        if (mHost.startsWith("*.")) {
            String base = mHost.substring(2);
            return other.mHost.equals(base) || other.mHost.endsWith("." + base);
        }
        return false;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Domain && ((Domain) o).mHost.equals(mHost);
    }

    @Override
    public int hashCode() {
        return mHost.hashCode();
    }

    @Override
    public String toString() {
        return isAppDomain() ? "app" : mHost;
    }
}
