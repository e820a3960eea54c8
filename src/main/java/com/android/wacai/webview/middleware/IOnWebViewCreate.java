package com.android.wacai.webview.middleware;

import com.android.wacai.webview.WacWebViewContext;

public interface IOnWebViewCreate extends IMiddleWare {
    void onWebViewCreate(WacWebViewContext context, Stop stop, Next next);
}
