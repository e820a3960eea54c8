/*
 * Adapts a boolean URL check to the URL-load hook: when interceptUrl returns true, stop is called
 * and true is returned, which ends the chain.
 */
package com.android.wacai.webview.middleware;

import com.android.wacai.webview.WacWebViewContext;

public abstract class SimpleUrlLoadMiddleware implements IOnWebViewUrlLoad {
    @Override public boolean onUrlLoad(WacWebViewContext webViewContext, String url, Stop stop) {
        boolean result = interceptUrl(webViewContext, url);
        if (result) {
            stop.stop();
        }
        return result;
    }

    public abstract boolean interceptUrl(WacWebViewContext webViewContext, String url);
}
