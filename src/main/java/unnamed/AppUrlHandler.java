package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens links of other apps (pay, phone, mail schemes): handleUrl builds the view intent when an
 * installed app takes the link. Web and route links are left to the web view and the router.
 */
public class AppUrlHandler {
    private final Context context;
    private final String url;
    private Intent intent;

    public AppUrlHandler(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    /** True when an app on the device takes the link; getIntent then opens it. */
    public boolean handleUrl() {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        if (scheme == null || scheme.startsWith("http") || "nt".equals(scheme)) {
            return false;
        }
        Intent view = new Intent(Intent.ACTION_VIEW, uri);
        if (!(context instanceof Activity)) {
            view.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        android.content.pm.ResolveInfo taker = context.getPackageManager().resolveActivity(view, 0);
        // the app's own links (its splash takes them from outside) are left to the router
        if (taker == null || context.getPackageName().equals(taker.activityInfo.packageName)) {
            return false;
        }
        intent = view;
        return true;
    }

    public Intent getIntent() {
        return intent;
    }

    /** The coupon list page of the card service. */
    public static String couponListUrl() {
        return WebUrls.debugHost + "/coupon/list";
    }

    /** Where a successful card application is recorded. */
    public static String successfulRecordUrl() {
        return WebUrls.appSecret + "/cd/apply/success";
    }
}
