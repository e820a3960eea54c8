/*
 * Shows the discovery tab as a web page titled with the tab's string. Each getUrl call signs the
 * current token anew and adds ccm_url_popup=1 to DISCOVERY_URL.
 */
package com.lanrovan.creditcardmgr.app.fragment;

import com.lanrovan.creditcardmgr.R;

import unnamed.AppContext;
import unnamed.UrlConfig;
import unnamed.UrlSigner;

public class DiscoveryFragment extends NormalBarWvFragment {
    @Override
    protected void configureActionBar() {
        super.configureActionBar();
        getActionBarHelper().setTitleRes(R.string.ccm_tab_discovery, R.color.ccm_tab_bar_title);
        setTitle(getUrl());
    }

    @Override
    protected String getUrl() {
        String sign = UrlSigner.sign(getActivity(), AppContext.getToken());
        String url = UrlConfig.DISCOVERY_URL + "?" + UrlSigner.SIGN_KEY + "=" + sign + "&ccm_url_popup=1";

        return url;
    }
}
