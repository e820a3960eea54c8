/*
 * Keeps page lifecycle events in step and handles certificate errors for the WebView. A data-store
 * flag is set on page start and cleared by the first page finish, so later finish events for the
 * same load stop here. A second flag lets a proxy URL start only once before the host is
 * destroyed. SSL errors are cancelled, passed, or put to the user through one dialog at a time.
 * Hosts the user accepts are remembered for this middleware instance, and a cancel becomes a
 * page-finish that carries an SSL handshake error.
 */
package com.android.wacai.webview.middleware.internal;

import android.content.Context;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.WebViewClient;

import com.android.lanrovan.webview.LifeCycleDispatcher;
import com.android.wacai.webview.ProxyPage;
import com.android.wacai.webview.R;
import com.android.wacai.webview.SSlErrorWhiteListManager;
import com.android.wacai.webview.WacSslErrorHandler;
import com.android.wacai.webview.WacWebViewContext;
import com.android.wacai.webview.exception.WebError;
import com.android.wacai.webview.middleware.IOnWebViewPageFinish;
import com.android.wacai.webview.middleware.LifeCycleMiddleWareEx;
import com.android.wacai.webview.middleware.Next;
import com.android.wacai.webview.middleware.Stop;
import com.android.lanrovan.webview.widget.WacCustomDialog;

import java.util.HashSet;
import java.util.Set;

import javax.net.ssl.SSLException;

import unnamed.HostSdkManager;

/**
 * 处理页面
 *
 * <p>
 * 防止一次加载多次触发
 * </p>
 */
public class PageLoadMiddleWare extends LifeCycleMiddleWareEx implements IOnWebViewPageFinish {
    //最后一次错误的快照
    private WebError mLastError;
    private static boolean sIsIgnoreSslError;
    //用户已确认继续访问的域名
    private final Set<String> mAcceptedSslHosts = new HashSet<>();
    /**
     * True while the SSL warning dialog is open; further SSL errors that arrive then are cancelled
     * instead of opening more dialogs.
     */
    private boolean dialogIsShowing;
    /**
     * Data-store keys; the state lives in ctx's data store rather than in fields of this object.
     */
    private final String IS_PROXY_URL_LOADED = "IS_PROXY_URL_LOADED";
    private final String IS_LOADING = "is_loading";

    @Override
    public void onPageStart(WacWebViewContext ctx, String url, Stop stop, Next next) {
        // Marks a load as in progress so onPageFinished lets exactly one finish through, and drops
        // the previous load's error.
        ctx.getDataStore().putBoolean(IS_LOADING, true);
        mLastError = null;
        // Example: the first start of a proxy URL finds the flag false, sets it and continues. Any
        // later start of a proxy URL in the same context finds it true and destroys the host.
        if (ProxyPage.isProxyUrl(url)) {
            boolean isLoaded = ctx.getDataStore().getBoolean(IS_PROXY_URL_LOADED, false);
            if (isLoaded) {
                ctx.getHost().destroy();
                stop.stop();
                return;
            }
            ctx.getDataStore().putBoolean(IS_PROXY_URL_LOADED, true);
        }
        next.next();
    }

    @Override
    public void onPageFinished(WacWebViewContext ctx, WebError err, Stop stop, Next next) {
        // Example: start sets the flag to true. The first finish sees true, clears it and calls
        // next. A repeated finish for the same load sees false and stops.
        boolean isLoading = ctx.getDataStore().getBoolean(IS_LOADING, false);
        if (!isLoading) {
            stop.stop();
            return;
        }
        ctx.getDataStore().putBoolean(IS_LOADING, false);
        next.next();
    }

    @Override
    public boolean onReceivedSslError(WacWebViewContext ctx, WacSslErrorHandler handler, SslError error, Stop stop) {
        // Each branch settles the handler with cancel or proceed and returns true, so no error is
        // left unanswered.
        if (ctx.getHost().isDestroyed() || error == null || error.getUrl() == null) {
            handler.cancel();
            stop.stop();
            return true;
        }
        // Whitelisted URLs proceed before the error is reported to the host's error callback.
        // Every other URL is reported, even if its host was accepted earlier.
        if (SSlErrorWhiteListManager.get().isMatch(error.getUrl())) {
            handler.proceed();
            stop.stop();
            return true;
        }
        HostSdkManager.getInstance().getErrorCallback().onError(new SSLException(error.toString()));
        Uri uri = Uri.parse(error.getUrl());
        final String host = uri.getHost();
        // Hosts the user confirmed earlier proceed without a new prompt. A URL with no host is
        // never stored, so it is asked about each time.
        if (host != null && mAcceptedSslHosts.contains(host)) {
            handler.proceed();
            stop.stop();
            return true;
        }
        if (dialogIsShowing) {
            handler.cancel();
            stop.stop();
            return true;
        }
        Context context = ctx.getHost().getAndroidContext();
        WacCustomDialog dialog = new WacCustomDialog(context, context.getString(R.string.webv_dig_repay_title),
                uri.getHost() + context.getString(R.string.webv_ssl_error_message), false);
        dialog.setCancelable(false);
        dialog.setConfimeText(context.getString(R.string.webv_confirm_goon));
        // Dismissal also clears the flag, which covers closes that do not go through the button
        // handlers.
        dialog.setOnDismissListener(dialog1 -> dialogIsShowing = false);
        dialog.setOnClickListener(new WacCustomDialog.DialogClick() {
            @Override
            public void onClickCancel() {
                handler.cancel();
                dialogIsShowing = false;
                // Cancel records the failure as an SSL handshake error and dispatches
                // page-finished with it, so the finish path sees a failed load.
                mLastError = new WebError(WebViewClient.ERROR_FAILED_SSL_HANDSHAKE, error.toString(), error.getUrl());
                LifeCycleDispatcher.onPageFinished(ctx, mLastError.getUrl(), mLastError);
            }

            @Override
            public void onClickConfirm() {
                if (host != null) {
                    mAcceptedSslHosts.add(host);
                }
                dialogIsShowing = false;
                handler.proceed();
            }
        });
        dialog.show();
        // Set after show, so any error that arrives while this dialog is open is cancelled.
        dialogIsShowing = true;
        stop.stop();
        return true;
    }
}
