package unnamed;

import android.app.Activity;

public final class UrlOpener {
    public UrlOpener() {
    }

    /** A web address on the credit guard's browser page, any other link through the app's router. */
    public static void open(Activity activity, String url) {
        if (android.webkit.URLUtil.isNetworkUrl(url)) {
            activity.startActivity(new android.content.Intent(activity,
                    com.lanrovan.android.creditguardsdk.activity.CgBrowserActivity.class).putExtra("extra-start-url", url));
            return;
        }
        UrlRouter.with(activity).open(url, activity, new WaxDoneCallback());
    }

    /** A link of the app's own scheme goes to the app's router (true); a web address is left to openUrl (false). */
    public boolean tryOpenInApp(Activity activity, String url) {
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return false;
        }
        open(activity, url);
        return true;
    }

    /** A web address on the generic web page; its title comes from the page. */
    public void openUrl(Activity activity, String url, String title, int requestCode) {
        android.content.Intent intent = new android.content.Intent(activity, com.lanrovan.creditcardmgr.app.activity.NormalWvActivity.class);
        intent.putExtra("from_url", url);
        activity.startActivityForResult(intent, requestCode);
    }
}
