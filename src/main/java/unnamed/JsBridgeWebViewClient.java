package unnamed;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lanrovan.wacwebview.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Puts the page side of the old container's bridge (window.WebViewJavascriptBridge, res/raw/
 * wv_bridge.js) into each page once it has loaded.
 */
public class JsBridgeWebViewClient extends WebViewClient {
    private static String bridgeJs;

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        String js = bridgeJs(view);
        if (js != null) {
            view.loadUrl("javascript:" + js);
        }
    }

    private static synchronized String bridgeJs(WebView view) {
        if (bridgeJs == null) {
            try (InputStream in = view.getContext().getResources().openRawResource(R.raw.wv_bridge)) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[2048];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
                bridgeJs = out.toString("UTF-8");
            } catch (IOException e) {
                Logger2.error("JsBridgeWebViewClient", "bridge script missing", e);
            }
        }
        return bridgeJs;
    }
}
