package com.android.wacai.webview;

import android.net.Uri;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/** Hosts whose pages are loaded with the previous page as Referer. */
public class HeaderRefererWhiteListManager {

    private static final HeaderRefererWhiteListManager INSTANCE = new HeaderRefererWhiteListManager();

    private final Set<String> mHosts = new CopyOnWriteArraySet<>();

    public static HeaderRefererWhiteListManager get() {
        return INSTANCE;
    }

    public HeaderRefererWhiteListManager addHost(String host) {
        mHosts.add(host.toLowerCase());
        return this;
    }

    public boolean isMatch(String url) {
        String host = Uri.parse(url).getHost();
        return host != null && mHosts.contains(host.toLowerCase());
    }
}
