package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Drives the shopping site's login page in a WebView: lays the style sheet over it, fills in the
 * account, and hands what its form sends (name, password, the page's cookies as the session) to
 * the listener through the "baaLogin" script interface. A page that fails to load, or one that
 * reaches the signed-in page, is reported too.
 */
public class TaobaoWebLogin {
    private final WebView webView;
    private final WebLoginConfig config;
    private Activity activity;
    private WebLoginListener listener;

    public TaobaoWebLogin(WebView webView, WebLoginConfig config) {
        this.webView = webView;
        this.config = config;
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public void attach(Activity activity) {
        this.activity = activity;
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(this, "baaLogin");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (listener != null && !StringUtils3.isEmpty(config.welcomeUrl) && url.startsWith(config.welcomeUrl)) {
                    listener.onSyncing();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                view.loadUrl("javascript:" + script());
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                if (listener != null && request.isForMainFrame()) {
                    listener.onLoadFailed();
                }
            }
        });
    }

    public void load(String url, WebLoginListener listener) {
        this.listener = listener;
        webView.loadUrl(url);
    }

    /** The script run on each page: style sheet, account filled in, the form's sending reported. */
    private String script() {
        return "(function(){var d=document;"
                + "if('" + escapeJs(config.smartCssUrl) + "'){var l=d.createElement('link');l.rel='stylesheet';"
                + "l.href='" + escapeJs(config.smartCssUrl) + "';d.head.appendChild(l);}"
                + "var u=d.getElementById('" + escapeJs(config.userNameId) + "'),p=d.getElementById('" + escapeJs(config.passwordId) + "');"
                + "if(!u||!u.form)return;if('" + escapeJs(config.account) + "')u.value='" + escapeJs(config.account) + "';"
                + "u.form.addEventListener('submit',function(){baaLogin.submit(u.value,p?p.value:'',d.cookie,location.href);});"
                + "})()";
    }

    private static String escapeJs(String value) {
        return StringUtils3.orEmpty(value).replace("\\", "\\\\").replace("'", "\\'");
    }

    @JavascriptInterface
    public void submit(String username, String password, String sessionData, String extraData) {
        final LoginForm form = new LoginForm();
        form.username = username;
        form.password = password;
        form.sessionData = sessionData;
        form.extraData = extraData;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listener.onSubmit(form);
            }
        });
    }
}
