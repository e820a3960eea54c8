package unnamed;

import android.net.Uri;

/** Links the finance pages answer themselves. */
public final class FundUrlChecker {
    private FundUrlChecker() {
    }

    /** A page asking for a new login: host "relogin" (lanrovan://relogin) or relogin=1. */
    public static boolean isReloginUri(Uri uri) {
        return uri != null && ("relogin".equals(uri.getHost()) || "1".equals(uri.getQueryParameter("relogin")));
    }

    /** A link to a fund's page: host "fund" (lanrovan://fund?code=...). */
    public static boolean isFundUrl(Uri uri) {
        return uri != null && "fund".equals(uri.getHost());
    }
}
