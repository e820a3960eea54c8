/*
 * Shows a forum page in a WebView inside the app's BaseView screen framework. initUI binds the web
 * view, the loading bar and the vSetting control from the layout. Each refresh attaches one lazily
 * created BBSWebViewClient and loads the current url, so a call to setUrl only shows after the
 * next refresh. The back key first steps back through the web view's history and leaves the screen
 * through performBack only when there is no page left to return to.
 */
package com.jalvotra.creditcard.bbs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.jalvotra.creditcard.R;
import com.jalvotra.uiframe.BaseView;

public class BBSView extends BaseView implements View.OnClickListener {

    private WebView webView;
    ProgressBar loadingBar;
    private WebViewClient webViewClient;
    /**
     * This is the default page. setUrl replaces it, and the value is read only when refresh runs.
     */
    private String url = "http://bbs.creditforum.example/forum-16067-1.html";

    public BBSView(Context context) {
        this(context, null);
    }

    public BBSView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    private void initWebViewClient() {
        webViewClient = new BBSWebViewClient(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.bbs_view;
    }

    @Override
    protected void initUI() {
        super.initUI();

        findViewById(R.id.vSetting).setOnClickListener(this);
        webView = (WebView) findViewById(R.id.webBBS);
        loadingBar = (ProgressBar) findViewById(R.id.bbsLoading);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.vSetting:
                performBack();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed (true) in both branches. Any other key returns false, so other
        // handlers still receive it.
        boolean result = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                performBack();
            }
            result = true;
        }
        return result;
    }

    @Override
    protected void refresh() {
        // webView stays null until initUI has bound it, so a refresh before that point does
        // nothing.
        if (webView != null) {
            
            // The client is created once and then reused on later refreshes.
            if(webViewClient == null) {
                initWebViewClient();
            }
            
            webView.setWebViewClient(webViewClient);
            webView.loadUrl(url);
            webView.getSettings().setJavaScriptEnabled(true);
        }
    }
    
    public void setUrl(String url) {
        this.url = url;
    }
}
