/*
 * Registers the two dialog classes with the WaxDim base by fully qualified name, both under the
 * same WaxInfo instance, after init(2), whose count matches the registrations.
 */
package com.lanrovan.android.sdkhuabeiimport.dialog;

import android.support.annotation.Keep;

import com.lanrovan.android.configsdk.vo.WaxInfo;
import com.lanrovan.android.configsdk.waxdim.WaxDim;

import unnamed.AlipayLoadingDialog;
import unnamed.SubmitPictureDialog;

@Keep
public class SdkHuabeiLogin_ComLanrovanAndroidSdkhuabeiimportDialog_GeneratedWaxDim extends WaxDim {
    public SdkHuabeiLogin_ComLanrovanAndroidSdkhuabeiimportDialog_GeneratedWaxDim() {
        super.init(2);
        WaxInfo info = new WaxInfo("sdk-huabei-login","2.0.8");
        registerWaxDim(AlipayLoadingDialog.class.getName(), info);
        registerWaxDim(SubmitPictureDialog.class.getName(), info);
    }
}
