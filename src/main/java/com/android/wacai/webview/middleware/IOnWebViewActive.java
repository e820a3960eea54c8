package com.android.wacai.webview.middleware;

import com.android.wacai.webview.WacWebViewContext;

public interface IOnWebViewActive extends IMiddleWare {
    void onActive(WacWebViewContext context, Stop stop, Next next);
}
