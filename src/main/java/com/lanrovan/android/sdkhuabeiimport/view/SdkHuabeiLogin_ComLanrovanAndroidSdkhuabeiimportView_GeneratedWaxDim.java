/*
 * Registers the six view-package types, including the two result views defined in this package,
 * with the WaxDim base under a shared WaxInfo, after init(6).
 */
package com.lanrovan.android.sdkhuabeiimport.view;

import android.support.annotation.Keep;

import com.lanrovan.android.configsdk.vo.WaxInfo;
import com.lanrovan.android.configsdk.waxdim.WaxDim;

import unnamed.HuabeiStatusCallback;
import unnamed.ManualLoanInputPopup;
import unnamed.ParseResultView;

@Keep
public class SdkHuabeiLogin_ComLanrovanAndroidSdkhuabeiimportView_GeneratedWaxDim extends WaxDim {
    public SdkHuabeiLogin_ComLanrovanAndroidSdkhuabeiimportView_GeneratedWaxDim() {
        super.init(6);
        WaxInfo info = new WaxInfo("sdk-huabei-login","2.0.8");
        registerWaxDim(HuabeiStatusCallback.class.getName(), info);
        // Spelled as a string rather than a class literal, so the compiler cannot catch a rename
        // or a typo here.
        registerWaxDim("unnamed.ShbEmptyView", info);
        registerWaxDim(ManualLoanInputPopup.class.getName(), info);
        registerWaxDim(ShbParseFailView.class.getName(), info);
        registerWaxDim(ParseResultView.class.getName(), info);
        registerWaxDim(ShbParseSuccView.class.getName(), info);
    }
}
