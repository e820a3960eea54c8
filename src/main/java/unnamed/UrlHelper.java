package unnamed;

import android.net.Uri;

/** Finance page addresses: a page opened anew gets the app's client parameters. */
public class UrlHelper {

    public String buildUrl(String url) {
        if (url == null || !CommonUtils2.isHttpUri(Uri.parse(url)) || url.contains("platform=")) {
            return url;
        }
        return url + (url.contains("?") ? "&" : "?") + AppUtils.getCommonParams();
    }
}
