package unnamed;

import android.net.Uri;

/** The app's own link scheme (lanrovan://). */
public final class SchemeUtils {
    private SchemeUtils() {
    }

    public static boolean isLanrovanScheme(Uri uri) {
        return uri != null && "lanrovan".equalsIgnoreCase(uri.getScheme());
    }
}
