/*
 * Intercepts URL loads that carry a need_bindcard parameter and checks that the user has a bound
 * card before the page is shown. If the bill-import route is not registered, the URL is left
 * alone. Otherwise a logged-out user logs in first, and then the card count is fetched. A non-zero
 * count reloads the URL without the parameter. A zero count or a failed request goes to
 * handleBindCardRequired, whose result either reloads the URL or finishes the activity.
 */
package unnamed;

import android.net.Uri;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.wacai.webview.WacWebViewContext;
import com.android.wacai.webview.middleware.IOnWebViewUrlLoad;
import com.android.wacai.webview.middleware.Stop;
import com.lanrovan.lib.wacvolley.toolbox.WacError;
import com.lanrovan.lib.wacvolley.toolbox.WacErrorListener;

import org.json.JSONException;
import org.json.JSONObject;

public class BindCardUrlInterceptor implements IOnWebViewUrlLoad {

    /**
     * True only when ccm_enable_skipbindcard is present and contains the character 1, so "1"
     * enables the skip option passed to bill import while "0" or a missing parameter does not.
     */
    private boolean isSkipBindCardEnabled(Uri uri) {
        String param = UriUtils.getQueryParam(uri, "ccm_enable_skipbindcard");
        return !StringUtils.isEmpty(param) && param.contains("1");
    }

    @Override
    public boolean onUrlLoad(final WacWebViewContext context, final String url, Stop stop) {
        final Uri uri = Uri.parse(url);

        final String needBindCard = UriUtils.getQueryParam(uri, "need_bindcard");
        // The value is matched by substring, so any value containing 0, 1 or 2 is intercepted; a
        // missing or empty parameter falls through to return false and the load is left untouched.
        if (!StringUtils.isEmpty(needBindCard) && (needBindCard.contains("0") || needBindCard.contains("1") || needBindCard.contains("2"))) {

            // Without the bill-import route there is nowhere to send the user, so the URL is not
            // intercepted.
            if (!NeutronManage.getInstance().hasRoute("nt://sdk-billimport/openBillImport")) {
                return false;
            }

            if (!HostSdkManager.getInstance().getHostInfo().isLoggedIn()) {
                Toast.makeText(context.getHost().getAndroidContext(), "请先登录", Toast.LENGTH_SHORT).show();
                // The login result arrives as JSON. Status "success" continues to the card check
                // and "cancel" closes the hosting activity. Any other status does nothing, and a
                // router error also closes the activity.
                UrlRouter.with(context.getHost().getAndroidContext()).open("nt://sdk-user/login", context.getHost().getAndroidContext(), new RouterCallback() {
                    @Override
                    public void onDone(String s) {
                        try {
                            JSONObject data = new JSONObject(s);

                            if (data.optString("status").equals("success")) {
                                CreditApi2.loadCardCount(needBindCard, new Response.Listener<Integer> () {

                                    @Override
                                    public void onResponse(Integer response) {
                                        handleCardCount(response);
                                    }

                                    public void handleCardCount (Integer count) {
                                        if (count == 0) {
                                            handleBindCardRequired(context, needBindCard, isSkipBindCardEnabled(uri), url);
                                        } else {
                                            // The reload passes "need_bindcard=" plus the value,
                                            // e.g. "need_bindcard=1", for removal, so the reloaded
                                            // URL no longer matches the check in onUrlLoad and is
                                            // not intercepted again.
                                            context.getWebView().loadUrl(UrlUtils.removeParam(url, "need_bindcard=" + needBindCard), null);
                                        }
                                    }
                                }, new WacErrorListener() {
                                    @Override
                                    public void onErrorResponse(WacError wacError) {
                                        // A failed count request is treated like a zero count, so
                                        // the user is still asked to bind a card.
                                        handleBindCardRequired(context, needBindCard, isSkipBindCardEnabled(uri), url);
                                    }
                                });
                            } else if (data.optString("status").equals("cancel")) {
                                context.getHost().getAndroidContext().finish();
                            }
                        }catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(NeutronError neutronError) {
                        context.getHost().getAndroidContext().finish();
                    }
                });
            } else {
                CreditApi2.loadCardCount(needBindCard, new Response.Listener<Integer>() {

                    @Override
                    public void onResponse(Integer response) {
                        handleCardCount(response);
                    }

                    public void handleCardCount (Integer count) {
                        if (count == 0) {
                            handleBindCardRequired(context, needBindCard, isSkipBindCardEnabled(uri), url);
                        } else {
                            context.getWebView().loadUrl(UrlUtils.removeParam(url, "need_bindcard=" + needBindCard), null);
                        }
                    }
                }, new WacErrorListener() {
                    @Override
                    public void onErrorResponse(WacError wacError) {
                        handleBindCardRequired(context, needBindCard, isSkipBindCardEnabled(uri), url);
                    }
                });
            }
            // Runs before any async callback returns: the original load stops here, and the page
            // is only loaded later by a callback through loadUrl, or the activity is finished.
            stop.stop();
            return true;
        }
        return false;
    }

    /**
     * Opens bill import with the bind-card value, a fixed 0 and the skip flag.
     */
    public void handleBindCardRequired(final WacWebViewContext context, final String needBindCard, boolean hasSkip, final String url) {
        BillImportLauncher.openBillImport(context.getHost().getAndroidContext(), needBindCard, 0, hasSkip, new RouterCallback() {
            @Override
            public void onDone(String data) {
                JSONObject obj = new JSONObject();
                try {
                    obj = new JSONObject(data);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Status 666 or 669 reloads without need_bindcard. Any other status finishes the
                // activity, including data that fails to parse, which leaves obj empty so optInt
                // returns 0.
                if (obj.optInt("status") == 666) {
                    context.getWebView().loadUrl(UrlUtils.removeParam(url, "need_bindcard=" + needBindCard), null);
                } else if (obj.optInt("status") == 669) {
                    context.getWebView().loadUrl(UrlUtils.removeParam(url, "need_bindcard=" + needBindCard), null);
                } else {
                    context.getHost().getAndroidContext().finish();
                }
            }

            @Override
            public void onError(NeutronError neutronError) {
                context.getHost().getAndroidContext().finish();
            }
        });
        // The toast and analytics event fire as soon as bill import is launched, not when it
        // returns; the label is the URL passed through Uri.encode.
        Toast.makeText(context.getHost().getAndroidContext(), "需要绑定信用卡", Toast.LENGTH_SHORT).show();
        Analytics2.trackEventWithLabel("bind_from", Uri.encode(url));
    }
}
