package com.android.wacai.webview.neutron;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.android.lanrovan.webview.app.WacWebViewFragment;

import unnamed.Bundle2;
import unnamed.FragmentCallback;

/** Shows a route whose target type is "h5" as a web view fragment. */
public class H5NeutronRegisterFragmentCallback implements FragmentCallback {

    @Override
    public Fragment callback(Bundle2 bundle) {
        Bundle args = new Bundle();
        args.putString(WacWebViewFragment.FROM_URL, H5Routes.pageUrl(bundle));
        WacWebViewFragment fragment = new WacWebViewFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
