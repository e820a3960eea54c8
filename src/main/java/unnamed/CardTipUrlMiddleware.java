/*
 * Shows a one-time card tip dialog when the host calls the callable that each URL load registers
 * through customBackFunction, provided the WebView's current URL has ccmcardtip=1. The callable
 * reads the current URL at call time, not the url passed to onUrlLoad, and checks a flag in the
 * context's data store. Showing the tip sets that flag, and the dialog's buttons open follow-up
 * pages on a debug or release base URL or leave the page.
 */
package unnamed;

import android.net.Uri;

import com.android.wacai.webview.WacWebViewContext;
import com.android.wacai.webview.WebViewSDK;
import com.android.wacai.webview.middleware.IOnWebViewUrlLoad;
import com.android.wacai.webview.middleware.Stop;

public class CardTipUrlMiddleware implements IOnWebViewUrlLoad {

    /**
     * Used both as a quick substring test on the URL and as the query parameter name whose value
     * must be 1.
     */
    private final String triggerKey = "ccmcardtip";

    /**
     * showCardTip picks one of these by the host's debug flag and appends one of the paths below,
     * e.g. the release base plus popupPath.
     */
    private final String testBaseUrl = "http://app.test-ola.k2.test.acmefin.example";
    private final String prodBaseUrl = "https://credit.acmefin.example";

    private final String activePathOne = "/apply/action/cardhelper/?popup=1&active=1";
    private final String activePathTwo = "/apply/action/cardhelper/?popup=1&active=2";
    private final String popupPath = "/apply/action/cardhelper/?popup=1";
    private final String feedbackUrl = "lanrovan://feedback?needClosePage=1";

    /**
     * Data store key; once it is true, shouldShowTip returns false on every later call.
     */
    private final String tipShownKey = "has_show_tip";

    @Override
    public boolean onUrlLoad(final WacWebViewContext context, String url, Stop stop) {
        context.getHost().customBackFunction(new CustomBackCallable<Boolean>() {
            @Override
            public Boolean call() {
                return shouldShowTip();
            }

            // Returns true only when it shows the tip; a URL that merely contains the key, e.g.
            // with ccmcardtip=0, returns false.
            public Boolean shouldShowTip() {
                String currentUrl = context.getWebView().getCurrentUrl();
                // 如果没有展示过 && 当前链接非空
                if (!context.getDataStore().getBoolean(tipShownKey, false)
                        && !StringUtils3.isEmpty(currentUrl) && currentUrl.contains(triggerKey))
                {
                    Uri uri = Uri.parse(currentUrl);
                    if (uri == null) return false;
                    // 有参数 ccmcardtip=1
                    if ("1".equalsIgnoreCase(UriUtils.getQueryParam(uri, triggerKey))) {
                        showCardTip(context);
                        return true;
                    }
                }
                return false;
            }
        });
        // Always false, so this middleware never takes over a URL load; it only installs the
        // callable.
        return false;
    }

    /**
     * 展示
     */
    private void showCardTip(final WacWebViewContext context) {
        // The flag is stored before the dialog shows, so dismissing the dialog without a choice
        // still counts as shown.
        context.getDataStore().put(tipShownKey, true);
        // 这里区分环境
        final String base = HostSdkManager.getInstance().getHostInfo().isDebug() ? testBaseUrl : prodBaseUrl;
        TipDialog tipDialog = new TipDialog(context.getHost().getAndroidContext());

        tipDialog.setListener(new TipDialog.TipListener() {
            @Override
            public void onGetEmail() {
                WebViewSDK.openWebView(context.getHost().getAndroidContext(), base + activePathOne);
            }

            @Override
            public void onGetPost() {
                WebViewSDK.openWebView(context.getHost().getAndroidContext(), base + activePathTwo);
            }

            @Override
            public void onOtherQuestion() {
                WebViewSDK.openWebView(context.getHost().getAndroidContext(), base + popupPath);
            }

            @Override
            public void onApplyTest() {
                WebViewSDK.openWebView(context.getHost().getAndroidContext(), feedbackUrl);
            }

            @Override
            public void onLeavePage() {
                // Leaving steps back in WebView history when possible and otherwise finishes the
                // hosting activity.
                if (context.getWebView().canGoBack()) {
                    context.getWebView().goBack();
                } else {
                    context.getHost().getAndroidContext().finish();
                }
            }
        });
        tipDialog.show();
    }
}
