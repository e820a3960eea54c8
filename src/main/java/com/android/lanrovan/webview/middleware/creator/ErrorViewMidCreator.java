/*
 * Builds a page-finish middleware that, when a load ends with an error, hands the host a factory
 * that makes the error view from the given converter. Every path calls next exactly once, so the
 * chain always goes on, and a destroyed host gets no error view.
 */
package com.android.lanrovan.webview.middleware.creator;

import android.view.View;

import com.android.wacai.webview.WacWebViewContext;
import com.android.wacai.webview.exception.WebError;
import com.android.wacai.webview.middleware.IMiddleWare;
import com.android.wacai.webview.middleware.IOnWebViewPageFinish;
import com.android.wacai.webview.middleware.Next;
import com.android.wacai.webview.middleware.Stop;

import rx.functions.Func1;

public class ErrorViewMidCreator {

    public static IMiddleWare create(final Func1<WacWebViewContext, View> converter) {
        return new IOnWebViewPageFinish() {
            @Override
            public void onPageFinished(final WacWebViewContext ctx, WebError error, Stop stop, Next next) {
                if (ctx.getHost().isDestroyed()) {
                    next.next();
                    return;
                }
                if (error != null) {
                    // The converter is not run here; it runs with this context only when the host
                    // asks the factory for the error view.
                    ctx.getWebView().getHost().setErrorViewCreator(() -> converter.call(ctx));
                }
                next.next();
            }
        };
    }
}
