/*
 * Shows a full-screen, untitled screen whose content is a bundled HTML page inside a transparent
 * WebView. Every URL the page tries to open is intercepted: close links log an analytics event and
 * end the screen, phone links open the dialer, and the feedback link is routed elsewhere. Every
 * close path goes through the overridden finish, which plays a slide-down exit animation.
 */
package com.lanrovan.android.ccmmiddleware.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lanrovan.android.ccmmiddleware.R;

import unnamed.Analytics2;
import unnamed.RouterHelper;

public class ApplayCardTipActivity extends Activity {


    protected WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this call has to stay ahead
        // of it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.cmw_fragment_apply_card_tip);
        initWebView();
    }

    private void initWebView() {
        webView = (WebView) findViewById(R.id.webView);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // A transparent colour plus zero background alpha lets whatever lies behind the WebView
        // show through the page.
        webView.setBackgroundColor(Color.parseColor("#00000000"));
        webView.getBackground()
                .setAlpha(0);
        webView.loadUrl("file:///android_asset/h5/applycard.html");
        // On API 11 and up, hides the zoom buttons and removes any JavaScript interfaces
        // registered under these three names.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            WebSettings setting = webView.getSettings();
            setting.setDisplayZoomControls(false);
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
            webView.removeJavascriptInterface("accessibility");
            webView.removeJavascriptInterface("accessibilityTraversal");
        }
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Matching is by substring and in this order, so a URL that contains "tel"
                // anywhere and is not a close link goes to the dialer before the feedback check is
                // reached.
                if (url.contains("lanrovan://closeWithSave")) {
                    Analytics2.trackEvent("APPLY_FOR_CARD_ASSISTANT_SOLVE");
                    finish();
                } else if (url.contains("lanrovan://closeWithUnSave")) {
                    Analytics2.trackEvent("APPLY_FOR_CARD_ASSISTANT_UNSOLVE");
                    finish();
                } else if (url.contains("tel")) {
                    Analytics2.trackEvent("APPLY_FOR_CARD_ASSISTANT_ARTIFICIAL");
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                    startActivity(intent);
                } else if(url.contains("lanrovan://feedback")){
                    Analytics2.trackEvent("APPLY_FOR_CARD_ASSISTANT_ARTIFICIAL");
                    RouterHelper.startIntent(ApplayCardTipActivity.this, "lanrovan://feedback", null);
                }
                // Returning true for every URL keeps the WebView on the bundled page; URLs that
                // match no branch are simply dropped.
                return true;
            }

        });

        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void finish() {
        // The animation is set right after super.finish so it applies to the button close and both
        // close links alike.
        super.finish();
        overridePendingTransition(R.anim.cmw_ban, R.anim.cmw_slide_out_down);
    }


}
