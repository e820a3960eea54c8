/*
 * When the web view is created, shows or hides the native navigation bar according to the nav flag
 * in the original URL.
 */
package com.android.wacai.webview.middleware.compat;

import android.net.Uri;

import com.android.wacai.webview.WacWebViewContext;
import com.android.wacai.webview.middleware.IOnWebViewCreate;
import com.android.wacai.webview.middleware.Next;
import com.android.wacai.webview.middleware.Stop;

public class OldWacClientNavMiddleWare implements IOnWebViewCreate {

    @Override public void onWebViewCreate(WacWebViewContext webViewContext, Stop stop, Next next) {
        try {
            final Uri uriNeedParseForNavBar = Uri.parse(webViewContext.getWebView().getOriginalUrl
                    ());
            // Exactly "1" shows the bar, any other value hides it, and a missing flag also shows
            // it.
            switch (WvUrlParser.getNavBarValue(uriNeedParseForNavBar)) {
            case FALSE:
                webViewContext.getHost().getNavBar().getHelper().hideNavBar(false);
                break;
            case TRUE:
            case NONE:
                webViewContext.getHost().getNavBar().getHelper().showNavBar();
                break;
            }
        } catch (Exception e) {
            //ignore
        }
        // Parse or host errors are swallowed above, so the chain always continues.
        next.next();
    }
}
