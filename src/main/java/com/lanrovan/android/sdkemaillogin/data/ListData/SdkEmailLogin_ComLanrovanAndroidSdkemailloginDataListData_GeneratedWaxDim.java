/*
 * Registers the five ListData model classes, ErJsonString and four response and list types, by
 * fully qualified class name with the WaxDim base. All five are tagged with one shared WaxInfo for
 * the module.
 */
package com.lanrovan.android.sdkemaillogin.data.ListData;

import android.support.annotation.Keep;

import com.lanrovan.android.configsdk.vo.WaxInfo;
import com.lanrovan.android.configsdk.waxdim.WaxDim;

import unnamed.BoundMailsResponse;
import unnamed.MailsResponse;
import unnamed.SupportEmailList;
import unnamed.WebEmailList;

@Keep
public class SdkEmailLogin_ComLanrovanAndroidSdkemailloginDataListData_GeneratedWaxDim extends WaxDim {

    public SdkEmailLogin_ComLanrovanAndroidSdkemailloginDataListData_GeneratedWaxDim() {
        // The 5 passed here equals the number of registerWaxDim calls that follow.
        super.init(5);
        // One WaxInfo instance is reused by every entry below.
        WaxInfo waxInfo = new WaxInfo("sdk-email-login", "8.0.18");
        this.registerWaxDim(ErJsonString.class.getName(), waxInfo);
        this.registerWaxDim(BoundMailsResponse.class.getName(), waxInfo);
        this.registerWaxDim(MailsResponse.class.getName(), waxInfo);
        this.registerWaxDim(SupportEmailList.class.getName(), waxInfo);
        this.registerWaxDim(WebEmailList.class.getName(), waxInfo);
    }
}
