/*
 * Adds a referer header to whitelisted loads: each finished page stores its URL, and a later
 * intercepted URL that matches the whitelist is loaded with that stored URL as "referer".
 */
package com.android.lanrovan.webview.middleware.internal;

import com.android.wacai.webview.HeaderRefererWhiteListManager;
import com.android.wacai.webview.WacWebViewContext;
import com.android.wacai.webview.exception.WebError;
import com.android.wacai.webview.middleware.IOnWebViewPageFinish;
import com.android.wacai.webview.middleware.Next;
import com.android.wacai.webview.middleware.SimpleUrlLoadMiddleware;
import com.android.wacai.webview.middleware.Stop;
import com.android.wacai.webview.utils.WvStringUtils;

import java.util.HashMap;
import java.util.Map;

public class HeaderRefererMiddleware extends SimpleUrlLoadMiddleware implements IOnWebViewPageFinish {

    /**
     * Null until the first page finishes; every finish overwrites it, including finishes that
     * carry an error.
     */
    private String mRefererUrl;

    public HeaderRefererMiddleware() {
    }

    private Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        // With no stored URL the map is empty, so the first whitelisted load goes out without a
        // referer.
        if (!WvStringUtils.isEmpty(mRefererUrl)) {
            headers.put("referer", mRefererUrl);
        }
        return headers;
    }

    @Override
    public boolean interceptUrl(WacWebViewContext context, String url) {
        try{
            // 白名单
            if (HeaderRefererWhiteListManager.get().isMatch(url)) {
                context.getWebView().simpleLoadUrl(url, getHeaders());
                // True marks the URL as handled here, since it has already been loaded with the
                // headers.
                return true;
            }
        }catch(Exception e){
            // 忽略异常
        }

        return false;
    }

    @Override
    public void onPageFinished(WacWebViewContext ctx, WebError error, Stop stop, Next next) {
        mRefererUrl = ctx.getWebView().getCurrentUrl(); // 记录当前页面url
        next.next();
    }
}
