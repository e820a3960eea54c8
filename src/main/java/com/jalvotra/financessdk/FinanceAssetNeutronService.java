package com.jalvotra.financessdk;

import android.app.Activity;
import android.support.annotation.Keep;
import android.support.v4.app.Fragment;

import com.lanrovan.android.neutron.annotation.Target;
import com.lanrovan.android.neutron.vo.RouterInfo;

import unnamed.AppManager;
import unnamed.RouterCallback;

/**
 * The route service of the finance asset page (nt://sdk-finance-asset/get-asset, which
 * FinanceAssetActivity asks for its fragment): the finance module's my-assets page answers it.
 */
@Keep
public class FinanceAssetNeutronService {

    static final String ASSET_TARGET = "sdk-finance-asset_get-asset_1";

    /** The route from the page's URL to its target, which the bundled route table does not hold. */
    public static RouterInfo assetRoute() {
        RouterInfo route = new RouterInfo();
        route.source = "nt://sdk-finance-asset/get-asset";
        route.target = ASSET_TARGET;
        return route;
    }

    /**
     * context, params and callback are unused here.
     */
    @Target(ASSET_TARGET)
    public Fragment getAsset(Activity context, String params, RouterCallback callback) {
        return AppManager.createMyAssetsFragment();
    }
}
