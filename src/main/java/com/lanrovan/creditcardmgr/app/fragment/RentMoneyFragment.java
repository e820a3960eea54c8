/*
 * Rent tab page: a NormalBarWvFragment whose address depends on the build environment and whose
 * help alert shows that same address.
 */
package com.lanrovan.creditcardmgr.app.fragment;

import com.lanrovan.creditcardmgr.R;

import unnamed.EnvUtil;
import unnamed.UrlConfig;

public class RentMoneyFragment extends NormalBarWvFragment {
    @Override
    protected void configureActionBar() {
        super.configureActionBar();
        getActionBarHelper().setTitleRes(R.string.ccm_tab_rent, R.color.ccm_tab_bar_title);
        // The help alert set up by the base class will display this address as its message.
        setTitle(getUrl());
    }

    @Override
    protected String getUrl() {
        // Dev and test builds use fixed numbered pages; all other builds use UrlConfig.RENT_URL,
        // each with the ccm_url_popup=1 query.
        if (EnvUtil.isDevEnv()) {
            return "http://sites.portal.example/1156/index.html?ccm_url_popup=1";
        } else if (EnvUtil.isTestEnv()) {
            return "http://sites.portal.example/1157/index.html?ccm_url_popup=1";
        } else {
            return UrlConfig.RENT_URL + "?ccm_url_popup=1";
        }
    }

}
