/*
 * Routes the platform's chrome callbacks for one WebView into the app's lifecycle layer through
 * LifeCycleDispatcher, using the WacWebViewContext given at construction. JavaScript alert,
 * confirm and prompt dialogs are handed off only while the context's host exists and is not
 * destroyed; otherwise they are cancelled at once. File chooser requests from every platform path
 * are funneled into one single-URI callback, and console messages are swallowed.
 */
package com.android.wacai.webview.webview;

import android.annotation.TargetApi;
import android.net.Uri;
import android.os.Message;
import android.support.annotation.Keep;
import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.android.lanrovan.webview.LifeCycleDispatcher;
import com.android.wacai.webview.WacJsResult;
import com.android.wacai.webview.WacWebViewContext;
import com.android.wacai.webview.WebViewHost;

public class WacWebChromeClient extends WebChromeClient {

    private final String TAG = "WacWebChromeClient";

    private WacWebViewContext mWacContext;

    public WacWebChromeClient(WacWebViewContext wacContext) {
        super();
        mWacContext = wacContext;
    }


    @Override
    public void onCloseWindow(WebView window) {
        super.onCloseWindow(window);

        // Closing the window tears down the whole host, but only while that host is still alive.
        if (isActUsable()) {
            mWacContext.getHost().destroy();
        }
    }

    /**
     * False for a null context, a null host or a destroyed host.
     */
    private boolean isActUsable() {
        if (mWacContext == null) return false;

        WebViewHost host = mWacContext.getHost();
        return host != null && !host.isDestroyed();
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
        // Cancelling and returning true tells WebView the dialog is handled, so no default dialog
        // appears and the page script continues.
        if (!isActUsable()) {
            result.cancel();
            return true;
        }

        return LifeCycleDispatcher.onJsAlert(
                mWacContext,
                url,
                message,
                new WacJsResult() {
                    @Override
                    public void confirmWithResult(String promptResult) {
                        result.confirm();
                    }

                    @Override
                    public void confirm() {
                        result.confirm();
                    }

                    @Override
                    public void cancel() {
                        result.cancel();
                    }
                });
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
        if (!isActUsable()) {
            result.cancel();
            return true;
        }

        return LifeCycleDispatcher.onJsConfirm(
                mWacContext,
                url,
                message,
                new WacJsResult() {
                    @Override
                    public void confirmWithResult(String promptResult) {
                        result.confirm();
                    }

                    @Override
                    public void confirm() {
                        result.confirm();
                    }

                    @Override
                    public void cancel() {
                        result.cancel();
                    }
                });
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, final JsPromptResult result) {
        if (!isActUsable()) {
            result.cancel();
            return true;
        }

        return LifeCycleDispatcher.onJsPrompt(
                mWacContext,
                url,
                message,
                defaultValue,
                new WacJsResult() {
                    @Override
                    public void confirmWithResult(String promptResult) {
                        // Only the prompt passes the entered text back to the page.
                        result.confirm(promptResult);
                    }

                    @Override
                    public void confirm() {
                        result.confirm();
                    }

                    @Override
                    public void cancel() {
                        result.cancel();
                    }
                });
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        // The title is forwarded without calling the base class.
        LifeCycleDispatcher.onReceivedTitle(mWacContext, title);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        LifeCycleDispatcher.onProgressChanged(mWacContext, newProgress);
    }

    @SuppressWarnings("unused")
    @Keep
    public void openFileChooser(final ValueCallback<Uri> uploadMsg) {
        ValueCallback<Uri> uploadMsgCb = aUri -> uploadMsg.onReceiveValue(aUri);

        LifeCycleDispatcher.onOpenFileChooser(mWacContext, uploadMsgCb);
    }

    @SuppressWarnings("unused")
    @Keep
    public void openFileChooser(final ValueCallback uploadMsg, String acceptType) {
        ValueCallback<Uri> uploadMsgCb = aUri -> uploadMsg.onReceiveValue(aUri);

        LifeCycleDispatcher.onOpenFileChooser(mWacContext, uploadMsgCb);
    }

    @SuppressWarnings("unused")
    @Keep
    public void openFileChooser(final ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        ValueCallback<Uri> uploadMsgCb = aUri -> uploadMsg.onReceiveValue(aUri);

        LifeCycleDispatcher.onOpenFileChooser(mWacContext, uploadMsgCb);
    }

    private ValueCallback<Uri[]> mLollipUploadMessage;

    @TargetApi(21)
    @Keep
    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> callback, FileChooserParams fileChooserParams) {
        // WebView expects every chooser callback to be answered, so a still-pending one is
        // answered with null before the new one replaces it.
        if (this.mLollipUploadMessage != null) {
            this.mLollipUploadMessage.onReceiveValue(null);
            this.mLollipUploadMessage = null;
        }

        this.mLollipUploadMessage = callback;

        try {
            // Wraps one chosen URI into a one-element array, passes null through as a cancel, then
            // clears the field so the next chooser does not answer a finished callback.
            ValueCallback<Uri> uploadMsgCb = aUri -> {
                if (aUri != null) {
                    mLollipUploadMessage.onReceiveValue(new Uri[]{aUri});
                } else {
                    mLollipUploadMessage.onReceiveValue(null);
                }

                WacWebChromeClient.this.mLollipUploadMessage = null;
            };

            LifeCycleDispatcher.onOpenFileChooser(mWacContext, uploadMsgCb);

            return true;
        } catch (Throwable e) {
            // If the dispatcher throws, the callback is dropped and false is returned, so WebView
            // treats the chooser as not handled.
            this.mLollipUploadMessage = null;
        }

        return false;
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        // Returning true marks every console message as handled, so nothing reaches the platform
        // log.
        return true;
    }
}
