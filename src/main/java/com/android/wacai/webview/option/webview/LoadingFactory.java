/*
 * Contract for loading-indicator providers: LoadingPage asks for a view and a style when a web
 * view is created and calls onDestroy on teardown.
 */
package com.android.wacai.webview.option.webview;

import com.android.wacai.webview.ILoadingView;
import com.android.wacai.webview.WacWebViewContext;

public interface LoadingFactory {
    /**
     * 进度条view
     */
    ILoadingView progressView(WacWebViewContext webViewContext);

    ILoadingView.Style style();

    void onDestroy(WacWebViewContext context);
}
