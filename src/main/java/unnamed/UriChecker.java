package unnamed;

import android.net.Uri;

import com.android.wacai.webview.middleware.compat.WvUrlParser;

/**
 * Reads the flags of a link the old web container is asked to open: phone links, close, login,
 * photo upload, contacts, popup and the signed-request flag.
 */
public class UriChecker {
    private static final String PARAM_POPUP = "popup";
    private static final String PARAM_ZINFO = "zinfo";

    public boolean isTelLink(String url) {
        return WvUrlParser.isTelephone(url);
    }

    public boolean isCloseScheme(Uri uri) {
        return WvUrlParser.isWacClose(uri);
    }

    public boolean needLogin(Uri uri) {
        return WvUrlParser.isNeedLogin(uri);
    }

    public boolean isTakePhoto(Uri uri) {
        return WvUrlParser.isNeedTakePhoto(uri);
    }

    public boolean isGetContacts(Uri uri) {
        return WvUrlParser.isNeedGetContacts(uri);
    }

    public boolean isGetSelectContact(Uri uri) {
        return WvUrlParser.isNeedSelectContact(uri);
    }

    public boolean isPopup(Uri uri) {
        return WvUrlParser.isNeedPopup(uri);
    }

    public boolean isNavClose(Uri uri) {
        return WvUrlParser.isNavClose(uri);
    }

    /** A page that wants the user's token and a signature sent with it. */
    public boolean hasZInfo(Uri uri) {
        return uri != null && uri.isHierarchical() && "1".equals(uri.getQueryParameter(PARAM_ZINFO));
    }

    /** The link without its popup flag, so the new screen doesn't open yet another one. */
    public String addPopupParam(String url) {
        Uri uri = Uri.parse(url);
        if (!uri.isHierarchical() || uri.getQueryParameter(PARAM_POPUP) == null) {
            return url;
        }
        Uri.Builder builder = uri.buildUpon().clearQuery();
        for (String name : uri.getQueryParameterNames()) {
            if (!PARAM_POPUP.equals(name)) {
                for (String value : uri.getQueryParameters(name)) {
                    builder.appendQueryParameter(name, value);
                }
            }
        }
        return builder.build().toString();
    }

    public ContactUploader.Config parseContactParams(Uri uri) {
        return new ContactUploader.Config(uri.getQueryParameter("url"), uri.getQueryParameter("token"));
    }
}
