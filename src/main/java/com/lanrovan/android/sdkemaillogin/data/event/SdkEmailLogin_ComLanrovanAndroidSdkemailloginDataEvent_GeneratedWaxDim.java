/*
 * Registers the single email-login event class with WaxDim under the module's WaxInfo.
 */
package com.lanrovan.android.sdkemaillogin.data.event;

import android.support.annotation.Keep;

import com.lanrovan.android.configsdk.vo.WaxInfo;
import com.lanrovan.android.configsdk.waxdim.WaxDim;


@Keep
public class SdkEmailLogin_ComLanrovanAndroidSdkemailloginDataEvent_GeneratedWaxDim extends WaxDim {

    public SdkEmailLogin_ComLanrovanAndroidSdkemailloginDataEvent_GeneratedWaxDim() {
        super.init(1);
        WaxInfo waxInfo = new WaxInfo("sdk-email-login", "8.0.18");
        // The class is named by a literal string, so the compiler cannot catch a rename or move of
        // that class.
        this.registerWaxDim("unnamed.EmailLoginEvent", waxInfo);
    }
}
