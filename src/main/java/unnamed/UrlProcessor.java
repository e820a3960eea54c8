package unnamed;

/** Makes a forum link absolute: a path is put on the web site the forum lives on. */
public class UrlProcessor {
    public String process(String url) {
        if (url != null && url.startsWith("/")) {
            return AppGlobals.getServerUrl() + url;
        }
        return url;
    }
}
