/*
 * Handles URLs that are not web pages. HTTP, HTTPS and file URLs are left to the web view. Other
 * URLs are swallowed when isNt holds and ping fails, or handed to WebViewHelper.start, or finally
 * parsed as an intent and started when an installed activity can take it. True means the URL is
 * consumed and not loaded.
 */
package com.android.lanrovan.webview.middleware.internal;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.android.wacai.webview.WacWebViewContext;
import com.android.wacai.webview.helper.WebViewHelper;
import com.android.wacai.webview.middleware.SimpleUrlLoadMiddleware;

import java.net.URISyntaxException;
import java.util.List;

public class NeutronOrLanrovanSchemaUrlLoadMiddleWare extends SimpleUrlLoadMiddleware {

    @Override
    public boolean interceptUrl(final WacWebViewContext ctx, String url) {
        if (WebViewHelper.isHttpOrHttps(url) || WebViewHelper.isFiles(url)) {
            return false;
        }

        if (WebViewHelper.isNt(url) && !WebViewHelper.ping(url)) {
            return true;
        }

        // The system lookup runs only when start returns false.
        if (WebViewHelper.start(ctx, url)) {
            return true;
        }

        return detectCaptureBySystem(ctx, url);
    }

    /**
     * 使用系统检测是否有application可以处理这个uri
     */
    private boolean detectCaptureBySystem(WacWebViewContext ctx, String url) {
        Intent intent;
        try {
            intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
            // The browsable category and the cleared component and selector limit the intent to
            // activities that accept links from a browser, not one named inside the URL.
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            intent.setSelector(null);
        } catch (URISyntaxException e) {
            return false;
        }
        Intent finalIntent = intent;
        // Check whether an app is found to handle this scheme
        if (isIntentAvailable(ctx.getHost().getAndroidContext(), finalIntent)) {
            // The activity is started from the application context, which is not an activity, so a
            // new-task flag is needed.
            finalIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                ctx.getWebView().getContext().getApplicationContext()
                        .startActivity(finalIntent);
                return true;
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }

    /**
     * Check whether can the schema can be captured by other application.
     */
    public static boolean isIntentAvailable(Context context, Intent finalIntent) {
        final PackageManager packageManager = context.getPackageManager();
        if (packageManager == null) return false;

        // MATCH_DEFAULT_ONLY counts only activities that take the default category, which implicit
        // startActivity calls need; an empty or null list gives false.
        List<ResolveInfo> list = context.getPackageManager()
                .queryIntentActivities(finalIntent,
                        PackageManager.MATCH_DEFAULT_ONLY);
        if (list != null && list.size() > 0) {
            return true;
        }
        return false;
    }
}
