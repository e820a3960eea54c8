/*
 * On web view creation, fills cookies through WacCookieManager when its check fails, then always
 * continues the chain.
 */
package com.android.lanrovan.webview.middleware.internal;

import com.android.wacai.webview.WacWebViewContext;
import com.android.lanrovan.webview.helper.WacCookieManager;
import com.android.wacai.webview.middleware.IOnWebViewCreate;
import com.android.wacai.webview.middleware.Next;
import com.android.wacai.webview.middleware.Stop;

public class CookieCheckMiddleWare implements IOnWebViewCreate {

    @Override
    public void onWebViewCreate(WacWebViewContext context, Stop stop, Next next) {
        try {
            // fillCookie runs only when checkCookie returns false, so an existing cookie is left
            // as it is.
            if (!WacCookieManager.get().checkCookie()) {
                WacCookieManager.get().fillCookie();
            }
        } catch (Exception e) {
            // failures are ignored so the chain goes on
        }

        next.next();
    }
}
