/*
 * Subclass of SystemWebViewImpl whose evalJavascript, loadUrl and simpleLoadUrl pass the parent's
 * implementation to ObservableHelper.runOnUiThread as an Action0, instead of calling it directly
 * on the caller's thread. All other behaviour is inherited, and the four constructors forward
 * their arguments unchanged to the parent.
 */
package com.android.wacai.webview.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.ValueCallback;

import com.android.wacai.webview.helper.ObservableHelper;

import java.util.Map;

import rx.functions.Action0;

public final class SyncUIThreadSystemWebViewImpl extends SystemWebViewImpl {
    public SyncUIThreadSystemWebViewImpl(Context context) {
        super(context);
    }

    public SyncUIThreadSystemWebViewImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SyncUIThreadSystemWebViewImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SyncUIThreadSystemWebViewImpl(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Parameters are final so the anonymous Action0 can capture them. callback is passed through
     * as is, including the null that Controller.loadUrl uses for javascript: URLs.
     */
    @Override
    public void evalJavascript(final String js, final ValueCallback<String> callback) {
        ObservableHelper.runOnUiThread(new Action0() {
            @Override
            public void call() {
                // Qualified super is required. Inside the anonymous Action0, plain super would refer
                // to Action0 instead of the WebView.
                SyncUIThreadSystemWebViewImpl.super.evalJavascript(js, callback);
            }
        });
    }

    /**
     * Same wrapping as evalJavascript. url and headers reach the parent unchanged.
     */
    @Override
    public void loadUrl(final String url, final Map<String, String> headers) {
        ObservableHelper.runOnUiThread(new Action0() {
            @Override
            public void call() {
                SyncUIThreadSystemWebViewImpl.super.loadUrl(url, headers);
            }
        });
    }
    /**
     * Controller.loadUrl calls this for ordinary URLs and can pass null headers, which are
     * forwarded as they are.
     */
    @Override
    public void simpleLoadUrl(final String url, final Map<String, String> headers) {
        ObservableHelper.runOnUiThread(new Action0() {
            @Override
            public void call() {
                SyncUIThreadSystemWebViewImpl.super.simpleLoadUrl(url, headers);
            }
        });
    }

}
