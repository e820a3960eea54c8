/*
 * Intercepts http or https links to three forum hosts and hands them to the legacy link opener
 * instead of letting the web view load them.
 */
package com.android.wacai.webview.middleware.compat;

import android.net.Uri;

import com.android.wacai.webview.WacWebViewContext;
import com.android.wacai.webview.helper.WebViewHelper;
import com.android.wacai.webview.middleware.SimpleUrlLoadMiddleware;

import unnamed.LegacyLinkOpener;

public class CompatBBSDispatchMiddleWare extends SimpleUrlLoadMiddleware {
    private static final String LANROVAN_YUN_FORUM_URL = "bbs.mainsite.example";
    private static final String LANROVAN_FORUM_URL = "bbs.cloudsite.example";
    private static final String LANROVAN_INC_FORUM_URL = "bbs.internal.example";

    @Override
    public boolean interceptUrl(WacWebViewContext webViewContext, String url) {
        // The host must match one of the constants exactly, ignoring case; subdomains of those
        // hosts don't match.
        boolean result = WebViewHelper.isHttpOrHttps(url) && isLanrovanForumUrl(Uri.parse(url));
        if (result) {
            int retLaunch = LegacyLinkOpener.openLink(webViewContext.getHost().getAndroidContext(), url, null);
            // A negative launch result turns the interception off, so stop is not called, the
            // chain continues and the page loads in the web view as usual.
            result = retLaunch >= 0;
        }
        return result;
    }

    private static boolean isLanrovanForumUrl(Uri uri) {
        return uri != null && (LANROVAN_FORUM_URL.equalsIgnoreCase(uri.getHost())
                || LANROVAN_YUN_FORUM_URL.equalsIgnoreCase(uri.getHost())
                || LANROVAN_INC_FORUM_URL.equalsIgnoreCase(uri.getHost()));
    }
}
