/*
 * Watches web view URL loads for the ccm_loan_input_again=1 marker. When it appears, the same URL
 * is reloaded without the marker and with an inputType header of 2, and the original load is
 * stopped. Other URLs pass through untouched.
 */
package unnamed;

import android.text.TextUtils;

import com.android.wacai.webview.WacWebViewContext;
import com.android.wacai.webview.middleware.IOnWebViewUrlLoad;
import com.android.wacai.webview.middleware.Stop;

import java.util.HashMap;

public class LoanInputAgainInterceptor implements IOnWebViewUrlLoad {


    @Override
    public boolean onUrlLoad(WacWebViewContext wacWebViewContext, String url, Stop stop) {
        if (url.contains("ccm_loan_input_again=1")) {

            HashMap<String, String> additionalHttpHeaders = new HashMap<>();
            additionalHttpHeaders.put("inputType", "2");
            String urlWithoutParams = removeParam(url, "ccm_loan_input_again=1");

            wacWebViewContext.getWebView().loadUrl(urlWithoutParams, additionalHttpHeaders);
            // Stopping and returning true keep the marked URL from loading after the replacement
            // load has been issued.
            stop.stop();
            return true;
        }

        return false;
    }

    /**
     * 删除掉参数
     *
     * @param param 形式必须为 param1=value1 这种格式
     */
    public String removeParam(String url, String param) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }

        if (!url.contains(param)) {
            return url;
        }

        // 将参数删除信息
        String urlDeleted = url.replace(param, "");
        // 将多余的&或者?取出
        // http://xxxx?&param1=12&param2=23
        if (urlDeleted.contains("?&")) {
            // replace drops every occurrence of param, and the cleanup handles where it sat:
            // "page?ccm_loan_input_again=1&a=1" becomes "page?&a=1" and then "page?a=1". A marker
            // in the middle leaves "&&", and a marker at the end leaves a trailing "&" or "?".
            urlDeleted = urlDeleted.replace("?&", "?");
        }
        // http://xxxx?aaa=436&&ddd=34
        if (urlDeleted.contains("&&")) {
            urlDeleted = urlDeleted.replace("&&", "&");
        }
        // 判断url是否以?或&结尾,如果是的话，删除这个符号。
        if (urlDeleted.endsWith("?") || urlDeleted.endsWith("&")) {
            urlDeleted = urlDeleted.substring(0, urlDeleted.length() - 1);
        }

        return urlDeleted;
    }
}
