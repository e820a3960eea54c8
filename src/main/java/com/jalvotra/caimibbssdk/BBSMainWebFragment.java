/*
 * Holds back web navigation until the page is marked ready. Until then every URL passed to
 * shouldOverrideUrl is swallowed and only the latest is kept. setPageReady(true) loads that URL
 * with the base headers unless the base override logic handles it, then clears it. The root view
 * and page id are set once and reused.
 */
package com.jalvotra.caimibbssdk;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.jalvotra.caimibbssdk.base.BBSBaseWebViewFragment;

public class BBSMainWebFragment extends BBSBaseWebViewFragment {
    private String pageId;
    private View rootView;
    private boolean pageReady;
    private String pendingUrl;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = super.onCreateView(inflater, container, savedInstanceState);
            if (getArguments() != null) {
                pageId = getArguments().getString("arg_page_id");
            }
        }

        return rootView;
    }

    public void setPageReady(boolean pageReady) {
        this.pageReady = pageReady;

        if (pageReady) {
            // 页面就绪后加载之前暂存的链接
            if (getWebView() != null && !TextUtils.isEmpty(pendingUrl) && !super.shouldOverrideUrl(getWebView(), pendingUrl)) {
                getWebView().loadUrl(pendingUrl, getHeaders());
            }
            pendingUrl = "";
        }
    }

    @Override
    public boolean shouldOverrideUrl(WebView view, String url) {
        if (pageReady) {
            return super.shouldOverrideUrl(view, url);
        } else {
            // A later URL replaces any earlier pending one.
            pendingUrl = url;

            return true;
        }
    }
}
