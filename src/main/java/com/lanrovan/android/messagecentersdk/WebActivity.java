/*
 * Opens a URL taken from the launching intent in a WebView, or a fixed fallback page if none is
 * given. onCreate reads the "openUrl" and "hasActionBar" extras, adds a toolbar only when asked,
 * configures the WebView, then loads the page. The request carries headers built from McConfig's
 * app info, and the user agent gets the same details. rewriteHomeLinks and showErrorView are
 * public so other code can call them on the running activity, and onPause asks for transient audio
 * focus.
 */
package com.lanrovan.android.messagecentersdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.util.HashMap;
import java.util.Map;

import unnamed.McConfig.AppInfo;
import unnamed.JsChromeClient;
import unnamed.McConfig;
import unnamed.McJsBridge;
import unnamed.McWebViewClient;
import unnamed.NetworkUtils;
import unnamed.StringUtils;
import unnamed.ToolBar;
import unnamed.ToolBarListener;
import unnamed.WebUrls;

public class WebActivity extends Activity{

    private WebView webView;
    private String url;
    /**
     * Rebuilt in onCreate before each load.
     */
    private Map<String,String> headers = null;
    private View errorView;
    private ToolBar toolBar;

    private ToolBarListener toolBarListener = new ToolBarListener() {
        @Override
        public boolean onToolBarClick(int id) {
            if(id ==R.id.ivBack){
                onBackPressed();
            }
            return false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mc_act_web);
        errorView = findViewById(R.id.llWebError);
        findViewById(R.id.tvBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        webView = (WebView)findViewById(R.id.wvMessageDetail);
        Intent intent  = getIntent();
        boolean hasToolBar = false;
        if(intent != null){
            url = intent.getStringExtra("openUrl");
            // Both extras stay at their defaults (null URL, no toolbar) when the intent is
            // missing.
            hasToolBar = intent.getBooleanExtra("hasActionBar", false);
        }

        if(hasToolBar){
            toolBar = new ToolBar(getLayoutInflater(),(ViewGroup) findViewById(R.id.rlToolBar));
            toolBar.setTitle("返回");
            toolBar.setListener(toolBarListener);
            toolBar.setBackVisible(false);
        }

        // Both a null and an empty URL fall back to the fixed page.
        if(StringUtils.isEmpty(url)){
            url = "http://common.example/update.htm";
        }

        configureWebView();
        headers = new HashMap<>();
        AppInfo appInfo = McConfig.getAppInfo();
        // The user's id, token and device go only to the app's own hosts.
        if (WebUrls.isAppHost(url)) {
            headers.put("X-UID",appInfo.getUid());
            headers.put("X-ACCESS-TOKEN", appInfo.getAccessToken());
            headers.put("X-DEVICEID", appInfo.getDeviceId());
        }
        // Unlike the identity headers above, these three go to every host.
        headers.put("X-MC",appInfo.getMc());
        headers.put("X-APPVER", appInfo.getAppVer());
        headers.put("X-PLATFORM", appInfo.getPlatform());
        webView.loadUrl(url,headers);
    }

    private void configureWebView(){
        WebSettings webSettings = webView.getSettings();
        webSettings.setSupportZoom(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // Appends to the platform's user agent rather than replacing it, e.g. " lanrovan/<ver>
        // platform/<p> net/wifi mc/<mc>".
        webSettings.setUserAgentString(webSettings.getUserAgentString() + buildUserAgentSuffix());
        // The web client is given this activity.
        webView.setWebViewClient(new McWebViewClient(this,null));
        webView.setWebChromeClient(new JsChromeClient("web", McJsBridge.class));
        //移除系统注入的 js 接口
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
    }

    private String buildUserAgentSuffix(){
        AppInfo info = McConfig.getAppInfo();
        StringBuilder builder = new StringBuilder();
                builder.append(" lanrovan").append("/").append(info.getAppVer())
                .append(" platform/").append(info.getPlatform())
                .append(" net/").append(NetworkUtils.getNetworkType(this) == 1?"wifi":"3g")
                .append(" mc/").append(info.getMc());
        return builder.toString();
    }

    public void rewriteHomeLinks(){
        webView.loadUrl("javascript:document.getElementById('closeHome').setAttribute(\"href\",\"lanrovanInternal://closeHome\");");
        webView.loadUrl("javascript:document.getElementById('inventothers').setAttribute(\"href\",\"lanrovanInternal://inventothers\");");
        webView.loadUrl("javascript:document.getElementById('contract').setAttribute(\"href\",\"lanrovanInternal://contract\");");
    }

    public void showErrorView(){
        errorView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Asks for transient focus on the music stream, which makes other players that respect
        // audio focus pause or lower their volume. The listener ignores every later focus change.
        AudioManager am = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
        AudioManager.OnAudioFocusChangeListener afChangeListener = new AudioManager.OnAudioFocusChangeListener() {
            public void onAudioFocusChange(int focusChange) {}
        };
        am.requestAudioFocus(afChangeListener,
                // Use the music stream.
                AudioManager.STREAM_MUSIC,
                // Request transient focus.
                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
    }
}
