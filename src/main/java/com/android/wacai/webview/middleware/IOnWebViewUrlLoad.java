package com.android.wacai.webview.middleware;

import com.android.wacai.webview.WacWebViewContext;

/** Returns true when the middleware took the url over, so the web view does not load it. */
public interface IOnWebViewUrlLoad extends IMiddleWare {
    boolean onUrlLoad(WacWebViewContext context, String url, Stop stop);
}
