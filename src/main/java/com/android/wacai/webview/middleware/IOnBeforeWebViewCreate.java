package com.android.wacai.webview.middleware;

import com.android.wacai.webview.WacWebViewContext;

public interface IOnBeforeWebViewCreate extends IMiddleWare {
    void beforeOnWebViewCreate(WacWebViewContext context, Stop stop, Next next);
}
