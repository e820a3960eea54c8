package com.jalvotra.caimibbssdk.base;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.jalvotra.caimibbssdk.BBSBrowseActivity;
import com.jalvotra.caimibbssdk.BBSChangeNameActivity;
import com.jalvotra.caimibbssdk.BBSPostActivity;
import com.jalvotra.caimibbssdk.R;
import com.lanrovan.lib.link.vo.TDStockData;
import com.lanrovan.wacwebview.WvWebViewFragment;

import java.net.URLDecoder;

import unnamed.LinkFilter;
import unnamed.AccountSession;
import unnamed.UrlRouter3;
import unnamed.ToastUtil2;
import unnamed.UrlProcessor;

public class BBSBaseWebViewFragment extends WvWebViewFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view  = super.onCreateView(inflater,container,savedInstanceState);
        // Reads the WebView's current agent string and appends to it, so the platform default is
        // kept.
        String ua = getWebView().getSettings().getUserAgentString();
        ua +=" sdk_forum/1.0";
        getWebView().getSettings().setUserAgentString(ua);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshState(0);
    }

    @Override
    protected boolean handleExternalIntent(Activity activity, Uri uri) {
        // A blocked URI returns false without running the parent's external-intent handling.
        if (!LinkFilter.isBlocked(uri)) {
            return super.handleExternalIntent(activity, uri);
        }
        return false;
    }


    // Routes forum links (mentions, replies, profiles, stock details) to native pages
    @Override
    public boolean shouldOverrideUrl(WebView webView, String url) {
        Uri uri = Uri.parse(url);
        // On the change-name screen, any navigation whose path does not end in editNickname.action
        // closes the screen instead of loading.
        if ((getActivity()) instanceof BBSChangeNameActivity && (uri.getPath() == null || !uri.getPath().endsWith("editNickname.action"))) {
            finishActivity();
            return true;
        }
        if (uri.getScheme().equals("lanrovan") && uri.getHost().equals("forumdiscuss")) {
            String at = uri.getQueryParameter("at");
            // Drops the first character of the at value and URL-decodes the rest; a missing or
            // empty at gives an empty name.
            String atName = TextUtils.isEmpty(at) ? "" : URLDecoder.decode(at.substring(1));
            Intent intent = new Intent(getActivity(), BBSPostActivity.class);
            intent.putExtra("page_type", 6);
            intent.putExtra("auto_at", atName);
            // Started from the host activity, so the result comes back to the activity's
            // onActivityResult with request code 101, not to this fragment.
            getActivity().startActivityForResult(intent, 101);
            return true;
        }
        if (uri.getPath() != null && uri.getPath().endsWith("threadReply")) {
            String quoteId = uri.getQueryParameter("repquote");
            String weiboId = uri.getQueryParameter("tid");

            // Both tid and repquote must be present; if either is missing, the URL falls through
            // to the checks below.
            if ((!TextUtils.isEmpty(weiboId)) && (!TextUtils.isEmpty(quoteId))) {
                // A logged-out user gets a toast and the login route, and the URL is still
                // consumed.
                if (!AccountSession.getInstance().isLoggedIn()) {
                    ToastUtil2.showToast(getActivity(), getString(R.string.bbs_DoLogin));
                    UrlRouter3.route(getActivity(), "lanrovan://login", null);
                    return true;
                }

                Intent intent = new Intent(getActivity(), BBSPostActivity.class);
                intent.putExtra("page_type", 3);
                intent.putExtra("thread_repquote_id", quoteId);
                intent.putExtra("thread_weibo_id", weiboId);
                getActivity().startActivityForResult(intent, 102);
                return true;
            }
        }

        // Forwards the URL to the browse activity, except on the first load (empty current URL),
        // for links without a path (tel:, mailto:) and for popup=1 links. Handling continues below
        // either way.
        if (!TextUtils.isEmpty(getWebView().getUrl()) && uri.getPath() != null && (uri.getQueryParameter("popup") == null || !uri.getQueryParameter("popup").equals("1")) && (getActivity() instanceof BBSBrowseActivity)) {
            ((BBSBrowseActivity) getActivity()).parseUrl(url);
        }
        if ((uri.getPath() != null && uri.getPath().endsWith("m/profile")) || (uri.getScheme().equals("lanrovan") && uri.getHost().equals("stockdetail"))) {
            String name = uri.getQueryParameter("name");

            String code = uri.getQueryParameter("code");
            String market = null;
            // market is taken from the market parameter and falls back to mc when market is
            // absent.
            if (uri.getQueryParameter("market") == null)
                market = uri.getQueryParameter("mc");
            else {
                market = uri.getQueryParameter("market");
            }
            String imc = uri.getQueryParameter("imc");

            // All four values must be non-empty and stock links not disabled; otherwise the URL
            // goes on to the parent's handling.
            if ((!TextUtils.isEmpty(name)) && (!TextUtils.isEmpty(code)) && (!TextUtils.isEmpty(market)) && (!TextUtils.isEmpty(imc)) && !LinkFilter.isStockDisabled()) {
                TDStockData stock = new TDStockData();
                stock.name = name;
                stock.code = code;
                stock.market =(market);
                stock.imc =(imc);
                UrlRouter3.route(getActivity(), "lanrovan://stockdetail", stock);
                return true;
            }
        }

        return super.shouldOverrideUrl(webView, url);
    }

    @Override
    protected void startNewWebView(String url) {
        Intent intent = new Intent(getActivity(), BBSBrowseActivity.class);
        // The URL passes through UrlProcessor and is stored under from_url, the same key
        // newInstance uses for its argument.
        intent.putExtra("from_url", new UrlProcessor().process(url));
        startActivity(intent);
    }

    /** Tells the page its state (0 when shown again) through its refreshState function. */
    protected void refreshState(int state) {
        // webView is null before the view exists. The script checks window.refreshState first, so
        // a page without that function ignores the call.
        if (webView != null) {
            webView.loadUrl("javascript:if(window.refreshState){refreshState(" + state + ");}");
        }
    }

    public static BBSBaseWebViewFragment newInstance(String url) {
        BBSBaseWebViewFragment fragment = new BBSBaseWebViewFragment();

        Bundle bundle = new Bundle();
        // The URL goes into the arguments bundle under from_url.
        bundle.putString("from_url", url);
        fragment.setArguments(bundle);
        return fragment;
    }
}
