/*
 * Holds back page loads whose URL carries a ccm_filter value until a server check on that value
 * passes. interceptUrl reads the value, strips it from the URL, claims the load, and asks
 * CreditApi2.checkLoanPrefix about it with the host app id; success loads the stripped URL. On
 * failure a dialog appears: messages with the bill keyword offer a bill import that reloads the
 * stripped URL when it finishes, and every other path finishes the activity. onWebViewDestroy
 * dismisses any open dialog and clears the stored value.
 */
package unnamed;

import android.net.Uri;

import com.android.volley.Response;
import com.android.wacai.webview.WacWebViewContext;
import com.android.wacai.webview.middleware.IOnWebViewDestroy;
import com.android.wacai.webview.middleware.SimpleUrlLoadMiddleware;
import com.android.wacai.webview.middleware.Stop;
import com.lanrovan.android.ccmmiddleware.data.JsonString;
import com.lanrovan.lib.wacvolley.toolbox.WacError;
import com.lanrovan.lib.wacvolley.toolbox.WacErrorListener;

public class CcmFilterMiddleware extends SimpleUrlLoadMiddleware implements IOnWebViewDestroy {
    /**
     * Query parameter name, and also the prefix of the text that buildFilteredUrl removes.
     */
    private final String filterKey = "ccm_filter";

    @Override
    public boolean interceptUrl(final WacWebViewContext context, final String url) {
        Uri uri = Uri.parse(url);
        // filterValue is a field that a later URL replaces before an earlier response arrives, so
        // the callbacks below load the filtered URL built here.
        filterValue = UriUtils.getQueryParam(uri,filterKey);
        // An absent or empty ccm_filter lets the load go on untouched.
        if (!StringUtils3.isEmpty(filterValue)) {
            final String filteredUrl = buildFilteredUrl(url);
            CreditApi2.getInstance(context.getHost().getAndroidContext()).checkLoanPrefix(filterValue,
                    HostSdkManager.getInstance().getHostInfo().getAppId(), new Response.Listener<JsonString>() {
                @Override
                public void onResponse(JsonString response) {
                    context.getWebView().loadUrl(filteredUrl, null);
                }
            }, new WacErrorListener() {
                @Override
                public void onErrorResponse(WacError error) {
                    // The dialog choice rests on a keyword in the server's error text: with it,
                    // the confirm button is relabelled and starts a bill import.
                    if (error.getMessage().contains("账单")) {
                        alertDialog = new ConfirmDialog2(context.getHost().getAndroidContext(), "提示信息", error.getMessage(), false);
                        alertDialog.setConfirmText("更新账单");
                        alertDialog.setListener(new ConfirmDialog2.ConfirmListener() {
                            @Override
                            public void onCancel() {
                                context.getHost().getAndroidContext().finish();
                            }

                            @Override
                            public void onConfirm() {
                                // The import callback reuses filteredUrl, so a finished import
                                // loads the original page without the filter parameter.
                                BillImportLauncher.openBillImport(context.getHost().getAndroidContext(), "01", 0, false, new RouterCallback() {
                                    @Override
                                    public void onDone(String s) {
                                        context.getWebView().loadUrl(filteredUrl, null);
                                    }

                                    @Override
                                    public void onError(NeutronError neutronError) {
                                        context.getHost().getAndroidContext().finish();
                                    }
                                });
                            }
                        });
                        alertDialog.show();
                    } else {
                        alertDialog = new ConfirmDialog2(context.getHost().getAndroidContext(), "提示信息", error.getMessage(), true);
                        alertDialog.setListener(new ConfirmDialog2.ConfirmListener() {
                            @Override
                            public void onCancel() {
                                context.getHost().getAndroidContext().finish();
                            }

                            @Override
                            public void onConfirm() {
                                context.getHost().getAndroidContext().finish();
                            }
                        });
                        alertDialog.show();
                    }
                }
            });
            // True claims the load; the page stays as it is until one of the callbacks loads the
            // stripped URL or finishes the activity.
            return true;
        }
        return false;
    }

    /**
     * Removes the exact text ccm_filter=<value> using the current field, e.g. /p?a=1&ccm_filter=7
     * becomes /p?a=1& and then /p?a=1 once UrlUtils trims the trailing ampersand.
     */
    private String buildFilteredUrl(String url) {
        return UrlUtils.removeParam(url, filterKey + "=" + filterValue);
    }

    private String filterValue;


    /**
     * Kept in a field so onWebViewDestroy can dismiss a dialog that is still showing when the
     * WebView goes away.
     */
    ConfirmDialog2 alertDialog;

    @Override
    public void onWebViewDestroy(WacWebViewContext context, Stop stop) {
        // Dismissing and nulling here keeps the dialog from outliving its WebView; the filter
        // value is then reset to empty.
        if (alertDialog != null) {
            alertDialog.dismiss();
            alertDialog = null;
        }
        filterValue = "";
    }
}
