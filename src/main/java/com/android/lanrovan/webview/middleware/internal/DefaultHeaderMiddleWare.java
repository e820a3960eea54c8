/*
 * On web view creation, reads four values from HostSdkManager, adds them to the web view as
 * request headers, then continues the chain.
 */
package com.android.lanrovan.webview.middleware.internal;

import com.android.wacai.webview.WacWebViewContext;
import com.android.wacai.webview.middleware.IOnWebViewCreate;
import com.android.wacai.webview.middleware.Next;
import com.android.wacai.webview.middleware.Stop;

import java.util.HashMap;
import java.util.Map;

import unnamed.HostSdkManager;

public class DefaultHeaderMiddleWare implements IOnWebViewCreate {

    @Override
    public void onWebViewCreate(WacWebViewContext context, Stop stop, Next next) {
        // A new map is built on each call, so the values are read again every time a web view is
        // created.
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("X-APPVER", HostSdkManager.getInstance().getChannel());
        headerMap.put("X-PLATFORM", String.valueOf(HostSdkManager.getInstance().getVersionCode()));
        headerMap.put("X-MC", HostSdkManager.getInstance().getVersionName());
        headerMap.put("X-DEVICEID", HostSdkManager.getInstance().getUserId());
        context.getWebView().addHeaders(headerMap);

        next.next();
    }
}
