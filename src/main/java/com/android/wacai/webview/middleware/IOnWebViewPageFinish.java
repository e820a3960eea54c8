package com.android.wacai.webview.middleware;

import com.android.wacai.webview.WacWebViewContext;
import com.android.wacai.webview.exception.WebError;

public interface IOnWebViewPageFinish extends IMiddleWare {
    void onPageFinished(WacWebViewContext context, WebError error, Stop stop, Next next);
}
