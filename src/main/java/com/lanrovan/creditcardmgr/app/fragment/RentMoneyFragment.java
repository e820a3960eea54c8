package com.lanrovan.creditcardmgr.app.fragment;

import unnamed.EnvUtils;
import unnamed.UrlConfig;

public class RentMoneyFragment extends NormalBarWvFragment {
    @Override
    protected void configureActionBar() {
        super.configureActionBar();
        getActionBarHelper().setTitle(2131428910, 2131624228);
        setTitle(getUrl());
    }

    @Override
    protected String getUrl() {
        if (EnvUtils.isDevEnv()) {
            return "http://sites.portal.example/1156/index.html?ccm_url_popup=1";
        } else if (EnvUtils.isTestEnv()) {
            return "http://sites.portal.example/1157/index.html?ccm_url_popup=1";
        } else {
            return UrlConfig.RENT_URL + "?ccm_url_popup=1";
        }
    }

}
