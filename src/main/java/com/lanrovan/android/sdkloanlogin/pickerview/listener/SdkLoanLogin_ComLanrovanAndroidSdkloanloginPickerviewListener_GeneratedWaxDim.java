/*
 * Registers seven picker listener types with the WaxDim base under one shared WaxInfo. Some are
 * given as string literals and some as class names, and each is a fully qualified name.
 */
package com.lanrovan.android.sdkloanlogin.pickerview.listener;

import android.support.annotation.Keep;

import com.lanrovan.android.configsdk.vo.WaxInfo;
import com.lanrovan.android.configsdk.waxdim.WaxDim;

import unnamed.OnOptionsSelectListener;
import unnamed.OnPickerClickListener;

@Keep
public class SdkLoanLogin_ComLanrovanAndroidSdkloanloginPickerviewListener_GeneratedWaxDim extends WaxDim {
    public SdkLoanLogin_ComLanrovanAndroidSdkloanloginPickerviewListener_GeneratedWaxDim() {
        // The 7 passed here equals the registerWaxDim calls below: five string literals and two
        // class names.
        super.init(7);
        WaxInfo info = new WaxInfo("sdk-loan-login", "3.0.0");
        registerWaxDim("unnamed.OnWheelChangedListener", info);
        registerWaxDim("unnamed.OnItemSelectedListener", info);
        registerWaxDim("unnamed.OnDismissListener", info);
        registerWaxDim(OnOptionsSelectListener.class.getName(), info);
        registerWaxDim("unnamed.OnPickerCancelListener", info);
        registerWaxDim("unnamed.OnPickerScrollListener", info);
        registerWaxDim(OnPickerClickListener.class.getName(), info);
    }
}
