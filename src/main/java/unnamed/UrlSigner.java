package unnamed;

import android.content.Context;
import android.text.TextUtils;

/**
 * Signs a web page's URL for the signed-in user: the page gets the MD5 of the token and the app's
 * package under SIGN_KEY, which the server that issued the token can check.
 */
public final class UrlSigner {
    public static final String SIGN_KEY = "sign";

    private UrlSigner() {
    }

    /** Empty when no token is given (nobody signed in). */
    public static String sign(Context context, String token) {
        if (TextUtils.isEmpty(token)) {
            return "";
        }
        return SignUtil.sign(token + ":" + context.getPackageName());
    }
}
