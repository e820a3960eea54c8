/*
 * At web view creation, when the original URL's host is one of two partner hosts, reads the raw
 * js_adapter resource as text and registers it with the JS injector as a javascript: URL. For any
 * other host, nothing is added.
 */
package unnamed;

import android.net.Uri;

import com.android.wacai.webview.WacWebViewContext;
import com.android.wacai.webview.middleware.IOnWebViewCreate;
import com.android.wacai.webview.middleware.Next;
import com.android.wacai.webview.middleware.Stop;
import com.jalvotra.creditcard.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

public class JsAdapterInjector implements IOnWebViewCreate {
    @Override
    public void onWebViewCreate(WacWebViewContext ctx, Stop stop, Next next) {
        final String originalUrl = ctx.getWebView().getOriginalUrl();
        // isNullOrEmpty guards the parse; a URL without a host yields null, which equalsIgnoreCase
        // treats as no match.
        if (!StringUtils2.isNullOrEmpty(originalUrl)
            && isPartnerHost(Uri.parse(originalUrl).getHost())) {
            InputStream is = ctx.getWebView().getContext().getResources().openRawResource(R.raw.js_adapter);
            ctx.getJsInjector().addJs("javascript:" + readStreamText(is));
        }

        next.next();
    }

    private static boolean isPartnerHost(String host) {
        return "test.partner.example".equalsIgnoreCase(host)
            || "www.partner.example".equalsIgnoreCase(host);
    }

    private String readStreamText(InputStream is) {
        String content = "";

        try {
            // The \\A delimiter matches only the start of input, so a single next() returns the
            // whole stream; an empty resource leaves content as "".
            Scanner scanner = new Scanner(is, "UTF-8").useDelimiter("\\A");
            if (scanner.hasNext()) {
                content = scanner.next();
            }

            // An IOException from close is printed, and the text already read is still returned.
            is.close();
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        return content;
    }
}
