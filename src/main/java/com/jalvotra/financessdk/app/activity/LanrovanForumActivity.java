/*
 * A web screen with its own back, close and refresh buttons, built on OldWebViewActivity. Links
 * whose host is "close" end the screen. Every other link goes to the parent's handling. The layout
 * is supplied through getLayoutId instead of being set directly.
 */
package com.jalvotra.financessdk.app.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.jalvotra.financessdk.R;

public class LanrovanForumActivity extends OldWebViewActivity implements View.OnClickListener {

    @Override
    public int getLayoutId() {
        return R.layout.fin_sdk_bbs_web_view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.btnBack).setOnClickListener(this);
        findViewById(R.id.btnClose).setOnClickListener(this);
        findViewById(R.id.btnBbsRefresh).setOnClickListener(this);
    }

    @Override
    protected boolean isAppOnForeground() {
        return false;
    }

    @Override
    public boolean handleNativeUrl(WebView view, String url) {
        final Uri url2 = Uri.parse(url);
        final String host = url2.getHost();
        //host 为 close 的链接直接关闭页面
        setCloseOnBack(host != null && host.equals("close"));
        boolean rte = false;
        if (isCloseOnBack()) {
            finish();
            rte = true;
        } else {
            rte = super.handleNativeUrl(view, url);
        }
        return rte;
    }

    @Override
    public void onClick(View v) {
        // Only close, refresh and back are handled here. Any other view id goes to the parent's
        // onClick.
        final int id = v.getId();
        if (id == R.id.btnClose) {
            finish();
        } else if (id == R.id.btnBbsRefresh) {
            webView.reload();
        } else if (id == R.id.btnBack) {
            onBackPressed();
        } else {
            super.onClick(v);
        }
    }

}
