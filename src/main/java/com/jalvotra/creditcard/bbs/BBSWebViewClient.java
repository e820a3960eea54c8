package com.jalvotra.creditcard.bbs;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** Keeps forum links in the page and shows the page's loading bar while a page loads. */
class BBSWebViewClient extends WebViewClient {
    private final BBSView view;

    BBSWebViewClient(BBSView view) {
        this.view = view;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        webView.loadUrl(url);
        return true;
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap favicon) {
        view.loadingBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        view.loadingBar.setVisibility(View.GONE);
    }
}
