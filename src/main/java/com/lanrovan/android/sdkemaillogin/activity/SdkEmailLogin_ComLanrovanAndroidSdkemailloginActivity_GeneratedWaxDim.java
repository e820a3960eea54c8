/*
 * Registers nine activity classes of this package through the WaxDim base class, each under one
 * shared WaxInfo built from the module name "sdk-email-login" and a version string.
 */
package com.lanrovan.android.sdkemaillogin.activity;

import android.support.annotation.Keep;

import com.lanrovan.android.configsdk.vo.WaxInfo;
import com.lanrovan.android.configsdk.waxdim.WaxDim;

@Keep
public class SdkEmailLogin_ComLanrovanAndroidSdkemailloginActivity_GeneratedWaxDim extends WaxDim {

    public SdkEmailLogin_ComLanrovanAndroidSdkemailloginActivity_GeneratedWaxDim() {
        // init(9) runs before any registration, and its argument matches the nine registerWaxDim
        // calls below.
        super.init(9);
        WaxInfo waxInfo = new WaxInfo("sdk-email-login","8.0.18");
        registerWaxDim(ErBaseActivity.class.getName(),waxInfo);
        registerWaxDim(ErBaseImportEmailActivity.class.getName(),waxInfo);
        registerWaxDim(ErBaseParseActivity.class.getName(),waxInfo);
        registerWaxDim(ErBindEmailWebviewActivity.class.getName(),waxInfo);
        registerWaxDim(ErEmailListActivity.class.getName(),waxInfo);
        registerWaxDim(ErMailBrandActivity.class.getName(),waxInfo);
        registerWaxDim(ErMailParseActivity.class.getName(),waxInfo);
        registerWaxDim(ErNewMailAddActivity.class.getName(),waxInfo);
        registerWaxDim(ErPraseActivity.class.getName(),waxInfo);
    }
}
