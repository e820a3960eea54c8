package unnamed;

import android.net.Uri;

/** Which links the forum's web pages may follow. */
public class LinkFilter {
    /** Local files are never opened from forum pages. */
    public static boolean isBlocked(Uri uri) {
        return uri != null && "file".equals(uri.getScheme());
    }

    /** Stock detail pages open only where the app routes lanrovan://stockdetail. */
    public static boolean isStockDisabled() {
        return !UrlRouter3.canHandle("lanrovan://stockdetail");
    }
}
