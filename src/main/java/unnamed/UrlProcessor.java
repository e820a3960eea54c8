package unnamed;

/**
 * Makes a forum link that opens a new page absolute (a path is put on the web site the forum lives on) and takes
 * its popup flag off, as the web container does for its new pages, so the new page doesn't open yet another one.
 */
public class UrlProcessor {
    public String process(String url) {
        if (url != null && url.startsWith("/")) {
            url = AppGlobals.getServerUrl() + url;
        }
        return url == null ? null : new UriChecker().addPopupParam(url);
    }
}
