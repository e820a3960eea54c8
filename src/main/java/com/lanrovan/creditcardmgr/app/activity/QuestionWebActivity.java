/*
 * Shows the FAQ page in an in-app WebView with its own back control, a customer-service call
 * dialog and a network error panel with a reload button. PageWebClient records each started URL as
 * the presenter text and shows or hides the error panel. The presenter's selected flag acts as the
 * error flag: showError sets it, hideError reads it and reload clears it. reload loads the last
 * started URL again, through loadUrl with profile headers only when it shares the FAQ page's
 * scheme, host and port.
 */
package com.lanrovan.creditcardmgr.app.activity;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrovan.creditcardmgr.R;

import java.util.Map;

import unnamed.BaseConfirmDialog;
import unnamed.FormView;
import unnamed.InputStatePresenter;
import unnamed.ViewUtils;
import unnamed.WebUrls;

public class QuestionWebActivity extends BaseActivity implements View.OnClickListener, FormView {

    private InputStatePresenter pageState;

    private Button reloadButton = null;
    private View errorLayout = null;
    private ImageView backButton;
    private TextView callText;
    private WebView webView;
    private BaseConfirmDialog callDialog;
    private String faqUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question);
        pageState = new InputStatePresenter(this);
        // The layout supplies its own back control, so the action bar is hidden.
        getNavigator().setActionBarVisible(false);
        bindViews();
        configureWebSettings();
        // 测试环境: on the web site the environment setting chose
        faqUrl = WebUrls.webSite("https://m.faq-host.example") + "/apply/action/creditCardFAQ.html";
        loadUrl(faqUrl);
    }

    private void bindViews() {
        callText = (TextView) findViewById(R.id.question_call_tv);
        backButton = (ImageView) findViewById(R.id.question_back);
        webView = (WebView) findViewById(R.id.base_web_webview);
        callText.setOnClickListener(this);
        backButton.setOnClickListener(this);
        View view = findViewById(R.id.view_net_error);
        // The error panel and reload button sit inside the included network-error view.
        errorLayout = view.findViewById(R.id.base_web_error_network_layout);
        reloadButton = (Button) view.findViewById(R.id.base_web_error_net_reload_btn);
        reloadButton.setOnClickListener(this);
    }

    private void configureWebSettings() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setGeolocationEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setBlockNetworkImage(false);
        webSettings.setSupportZoom(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setTextSize(WebSettings.TextSize.NORMAL);
        // Routes page start, finish and error events to the handlers below.
        webView.setWebViewClient(new PageWebClient());
    }

    public void reload() {
        if (webView != null) {
            // Clears the error flag first, so a successful finish can hide the panel and a new
            // error sets it again.
            pageState.setSelected(false);
            String url = pageState.getText();
            // A page reached by a link to another host is reloaded through the WebView directly,
            // without the profile headers.
            if (isFaqOrigin(url)) {
                loadUrl(url);
            } else {
                webView.loadUrl(url);
            }
        }
    }

    private boolean isFaqOrigin(String url) {
        if (url == null || faqUrl == null) {
            return false;
        }
        Uri target = Uri.parse(url);
        Uri faq = Uri.parse(faqUrl);
        return faq.getScheme() != null && faq.getScheme().equalsIgnoreCase(target.getScheme())
                && faq.getHost() != null && faq.getHost().equalsIgnoreCase(target.getHost())
                && faq.getPort() == target.getPort();
    }

    public void showError() {
        ViewUtils.show(errorLayout);
        pageState.setSelected(true);
    }

    public void hideError() {
        if (errorLayout != null && errorLayout.getVisibility() == View.VISIBLE) {
            // The panel stays visible while the error flag is set, so the page-finished event that
            // follows a failed load leaves it shown until reload clears the flag.
            if (!pageState.isSelected()) {
                ViewUtils.hide(errorLayout);
                pageState.setSelected(false);
            }
        }
    }

    public void loadUrl(String url) {
        // Removes three named JavaScript interfaces before every load made through this method.
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        // The profile headers are sent with every load made here. A reload comes here only for a
        // page on the FAQ's own site.
        Map<String, String> headers = getProfileManager().getHeaders();
        webView.loadUrl(url, headers);
    }

    public void showCallDialog() {
        String tel = getString(R.string.tel_lanrovan);
        // Built once and reused; the text adds the phone number from resources and working hours,
        // and both buttons only dismiss it.
        if (callDialog == null) {
            callDialog = new BaseConfirmDialog(this, null, null, false);
            String itemText = "呼叫客服 " + tel + "\n工作日：9:00 - 18:00";
            callDialog.setContentText(itemText);
            callDialog.setContentColor(getResources().getColor(R.color.black_deep));
            callDialog.setListener(new BaseConfirmDialog.ConfirmListener() {

                @Override
                public void onConfirm() {
                    callDialog.dismiss();
                }
                @Override
                public void onCancel() {
                    callDialog.dismiss();
                }

            });
        }
        callDialog.show();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.question_call_tv){
            showCallDialog();
        }
        else if (v.getId() == R.id.question_back){
            // Goes straight to activity back handling rather than stepping back through WebView
            // history.
            super.onBackPressed();
        }
        else if (v.getId() == R.id.base_web_error_net_reload_btn){
            reload();
        }
    }

    @Override
    public boolean isActive() {
        return true;
    }

    class PageWebClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            hideError();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Every started URL, including one that later fails, becomes the target of the next
            // reload.
            pageState.setText(url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            showError();
        }
    }

}
