package com.android.wacai.webview.neutron;

import android.text.TextUtils;

import unnamed.Bundle2;
import unnamed.NeutronManage;

final class H5Routes {
    private H5Routes() {}

    /**
     * The page a route opens: the route table's target for the request's URL, else the requested
     * URL itself; the request's query is carried over.
     */
    static String pageUrl(Bundle2 bundle) {
        String target = NeutronManage.getInstance().lookupTargetCode(bundle.getUrl());
        if (TextUtils.isEmpty(target)) {
            return bundle.getTargetUrl();
        }
        String query = bundle.getQuery();
        if (TextUtils.isEmpty(query)) {
            return target;
        }
        return target + (target.contains("?") ? "&" : "?") + query;
    }
}
