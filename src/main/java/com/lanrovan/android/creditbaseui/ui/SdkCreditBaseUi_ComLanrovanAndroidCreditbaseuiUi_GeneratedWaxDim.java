/*
 * Registers five UI class names with the WaxDim base class: the three list, progress and text
 * views, plus two dialog classes. All five share one WaxInfo naming the module and its version.
 */
package com.lanrovan.android.creditbaseui.ui;

import android.support.annotation.Keep;

import com.lanrovan.android.configsdk.vo.WaxInfo;
import com.lanrovan.android.configsdk.waxdim.WaxDim;

import unnamed.ConfirmDialog3;
import unnamed.LoadingDialog5;

@Keep
public class SdkCreditBaseUi_ComLanrovanAndroidCreditbaseuiUi_GeneratedWaxDim extends WaxDim {
    public SdkCreditBaseUi_ComLanrovanAndroidCreditbaseuiUi_GeneratedWaxDim() {
        // In every registration class shown, the argument passed to init equals the number of
        // registerWaxDim calls that follow; here that is five.
        super.init(5);
        WaxInfo _waxDimInfo = new WaxInfo("sdk-credit-base-ui", "1.0.7");
        this.registerWaxDim(LoadingDialog5.class.getName(), _waxDimInfo);
        this.registerWaxDim(ConfirmDialog3.class.getName(), _waxDimInfo);
        this.registerWaxDim(NoScrollListView.class.getName(), _waxDimInfo);
        this.registerWaxDim(CbCircularProgressView.class.getName(), _waxDimInfo);
        this.registerWaxDim(CbTextView.class.getName(), _waxDimInfo);
    }
}
