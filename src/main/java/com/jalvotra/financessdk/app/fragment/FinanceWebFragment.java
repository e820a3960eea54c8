/*
 * Shows finance web pages inside a WvWebViewFragment and adds app-specific handling of URLs. Each
 * URL is checked by shouldOverrideUrl for relogin links, token-failure markers and pay-result
 * pages. The first two are handled inside the app, and the last one notifies the host activity.
 * The host is reached through a WebPageListener cast in onAttach, and a non-cancelable
 * LoadingDialog can be shown or hidden when the arguments allow it.
 */
package com.jalvotra.financessdk.app.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import com.jalvotra.financessdk.app.activity.WebBaseActivity;
import com.lanrovan.wacwebview.WvWebViewFragment;

import unnamed.AppManager;
import unnamed.FundUrlChecker;
import unnamed.LoadingDialog;
import unnamed.UrlHelper;
import unnamed.WebPageListener;

public class FinanceWebFragment extends WvWebViewFragment {
    private WebPageListener activityCallback;
    private UrlHelper urlHelper = new UrlHelper();

    private LoadingDialog loadingDialog;

    public static FinanceWebFragment newInstance(String url) {
        return newInstance(url, true);
    }

    /**
     * Stores the URL under "from_url" and the loading flag under "is_show_loading" in the
     * arguments.
     */
    public static FinanceWebFragment newInstance(String url, boolean isShowLoading) {
        FinanceWebFragment financeWebFragment = new FinanceWebFragment();
        Bundle bundle = new Bundle();
        bundle.putString("from_url", url);
        bundle.putBoolean("is_show_loading", isShowLoading);
        financeWebFragment.setArguments(bundle);

        return financeWebFragment;
    }

    @Override
    protected void setupWebView() {
        super.setupWebView();
        // Remote debugging of web contents is turned on only in debug builds and only on API 19 or
        // later, where the setter exists.
        if (webView != null && AppManager.isDebug() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.setWebContentsDebuggingEnabled(true);
        }
    }

    @Override
    protected void startNewWebView(String url) {
        Intent intent = new Intent(getActivity(), WebBaseActivity.class);
        // Links that should open in a new view start a separate WebBaseActivity, with the URL
        // passed through urlHelper.buildUrl.
        intent.putExtra("from_url", urlHelper.buildUrl(url));
        startActivity(intent);
    }

    @Override
    protected boolean shouldOverrideUrl(WebView webView, String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        try {
            Uri URI = Uri.parse(url);
            // Checks run in a fixed order. A relogin URL is handled as a login page and a
            // token_failure value of "1" starts a relogin, and both are consumed by returning
            // true. A pay-result URL only notifies the host and then falls through to the default
            // handling.
            if (url.contains("relogin") && FundUrlChecker.isReloginUri(URI)) {
                isShowLoading();
                return true;
            }

            if ("1".equals(URI.getQueryParameter("token_failure"))) {
                AppManager.getLoginManager().relogin(getActivity());
                return true;
            }
            if (url.contains("/finance/h5/pay-ret.action")  && activityCallback != null) {
                activityCallback.onLoadPaySuccessUrl();
            }
        } catch (Exception e) {
            // A URL that cannot be parsed also falls through to the default handling.
            e.printStackTrace();
        }
        return super.shouldOverrideUrl(webView, url);
    }

    @Override
    protected void isShowLoading() {
        super.isShowLoading();
        if (activityCallback != null) {
            activityCallback.onLoadLoginUrl();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that does not implement WebPageListener throws ClassCastException here, which
            // leaves the callback null. Every use checks for null.
            activityCallback = (WebPageListener) activity;
        } catch (Exception e) {
            //Do nothing
        }
    }

    public void reloadPage() {
        if (webView == null) {
            return;
        }

        // 已由 shouldOverrideUrl 处理的地址不再重新加载
        if (shouldOverrideUrl(webView, currentUrl)) {
            return;
        }

        webView.loadUrl(startUrl, getHeaders());
    }

    public void goBack() {
        if (webView == null) {
            return;
        }
        webView.goBack();
    }

    public void showLoading() {
        // An absent flag counts as true, so loading is shown by default.
        if (!getArguments().getBoolean(EXTRA_IS_SHOW_LOADING, true)) {
            return;
        }
        if (loadingDialog == null) {
            // The dialog is created once and reused. It is non-cancelable, so only hideLoading
            // dismisses it.
            loadingDialog = new LoadingDialog(getActivity());
            loadingDialog.setCancelable(false);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void hideLoading() {
        if (!getArguments().getBoolean(EXTRA_IS_SHOW_LOADING, true) || loadingDialog == null) {
            return;
        }
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
