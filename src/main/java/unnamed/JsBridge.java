package unnamed;

/**
 * The two sides of the old web container's JS bridge: a handler takes each message a page sends,
 * and answers through the responder that came with it. Made for the QQ mailbox login page, it is
 * the page's "jsObj": the login button hands the typed address over with getEmail.
 */
public class JsBridge {
    private com.lanrovan.creditcardmgr.app.activity.BindEmailWebActivity page;

    public JsBridge() {
    }

    /** The old web screen's side: its handler takes the page's messages. */
    public JsBridge(Handler handler) {
    }

    public JsBridge(com.lanrovan.creditcardmgr.app.activity.BindEmailWebActivity page, Object unused) {
        this.page = page;
    }

    @android.webkit.JavascriptInterface
    public void getEmail(String email) {
        com.lanrovan.creditcardmgr.app.activity.BindEmailWebActivity.setEmail(page, email);
    }

    public interface Handler {
        void handle(String data, Responder responder);
    }

    public interface Responder {
        void respond(String data);
    }

    /** Takes the web page one step back in its history. */
    public static void goBack(android.webkit.WebView webView) {
        if (webView.canGoBack()) {
            webView.goBack();
        }
    }
}
