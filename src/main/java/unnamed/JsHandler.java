package unnamed;

import com.lanrovan.creditcardmgr.app.activity.BaseWebActivity;

/** The old web screen's bridge handler: a page's message is a link, handled by the screen's URL schemes. */
public class JsHandler implements JsBridge.Handler {
    private final BaseWebActivity activity;

    public JsHandler(BaseWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handle(String data, JsBridge.Responder responder) {
        responder.respond(String.valueOf(activity.handleUrlScheme(activity.webView, data)));
    }
}
