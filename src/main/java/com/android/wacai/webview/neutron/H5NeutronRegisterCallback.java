package com.android.wacai.webview.neutron;

import android.content.Context;
import android.content.Intent;

import com.android.wacai.webview.helper.WebViewHelper;

import unnamed.Bundle2;
import unnamed.IntentCallback;

/** Opens a route whose target type is "h5" as a web page in a new web view. */
public class H5NeutronRegisterCallback implements IntentCallback {

    @Override
    public Intent callback(Bundle2 bundle) {
        Context context = bundle.getActivity();
        return WebViewHelper.newWebViewIntent(context, H5Routes.pageUrl(bundle));
    }
}
