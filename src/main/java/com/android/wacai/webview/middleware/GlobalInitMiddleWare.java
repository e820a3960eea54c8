package com.android.wacai.webview.middleware;

import com.android.wacai.webview.WacWebViewContext;

import java.util.concurrent.atomic.AtomicBoolean;

/** Runs init once per process, when the first web view is created; later web views pass on. */
public abstract class GlobalInitMiddleWare implements IOnWebViewCreate {

    private final AtomicBoolean mInited = new AtomicBoolean(false);

    public abstract void init(WacWebViewContext ctx, Stop stop, Next next);

    @Override
    public void onWebViewCreate(WacWebViewContext context, Stop stop, Next next) {
        if (mInited.compareAndSet(false, true)) {
            init(context, stop, next);
        } else {
            next.next();
        }
    }
}
