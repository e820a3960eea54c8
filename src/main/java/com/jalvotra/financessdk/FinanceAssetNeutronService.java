package com.jalvotra.financessdk;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.Keep;
import android.support.v4.app.Fragment;

import com.lanrovan.android.neutron.annotation.Target;
import com.lanrovan.creditcardmgr.app.activity.FinancesActivity;
import com.lanrovan.android.neutron.vo.RouterInfo;

import unnamed.AppManager;
import unnamed.RouterCallback;

/**
 * The route service of the finance asset page (nt://sdk-finance-asset/get-asset, which
 * FinanceAssetActivity asks for its fragment): the finance module's my-assets page answers it.
 * The finance home (nt://sdk-finance-wax/open-finance, the Me page's 我的理财) is the host's
 * finances page, which shows this module's home.
 */
@Keep
public class FinanceAssetNeutronService {

    static final String ASSET_TARGET = "sdk-finance-asset_get-asset_1";
    static final String HOME_TARGET = "sdk-finance-wax_open-finance_1";

    /** The route from the page's URL to its target, which the bundled route table does not hold. */
    public static RouterInfo assetRoute() {
        return route("nt://sdk-finance-asset/get-asset", ASSET_TARGET);
    }

    /** The finance home's route, which the bundled route table does not hold either. */
    public static RouterInfo homeRoute() {
        return route("nt://sdk-finance-wax/open-finance", HOME_TARGET);
    }

    private static RouterInfo route(String source, String target) {
        RouterInfo route = new RouterInfo();
        route.source = source;
        route.target = target;
        return route;
    }

    /**
     * context, params and callback are unused here.
     */
    @Target(ASSET_TARGET)
    public Fragment getAsset(Activity context, String params, RouterCallback callback) {
        return AppManager.createMyAssetsFragment();
    }

    /**
     * The index the route carries (the Me page's tab) is unused: the finance home opens on its
     * market tab.
     */
    @Target(HOME_TARGET)
    public Intent openFinance(Activity context, String params, RouterCallback callback) {
        return new Intent(context, FinancesActivity.class);
    }
}
