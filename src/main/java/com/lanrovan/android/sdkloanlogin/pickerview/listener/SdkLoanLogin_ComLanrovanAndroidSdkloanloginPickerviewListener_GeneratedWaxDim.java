package com.lanrovan.android.sdkloanlogin.pickerview.listener;

import android.support.annotation.Keep;

import com.lanrovan.android.configsdk.vo.WaxInfo;
import com.lanrovan.android.configsdk.waxdim.WaxDim;

import unnamed.OnWheelChangedListener;
import unnamed.OnItemSelectedListener;
import unnamed.OnDismissListener;
import unnamed.OnOptionsSelectListener;
import unnamed.OnPickerCancelListener;
import unnamed.OnPickerScrollListener;
import unnamed.OnPickerClickListener;

/**
 * Registers the picker listener interfaces under the sdk-loan-login module info. Keep prevents
 * shrinkers from removing or renaming it.
 */
@Keep
public class SdkLoanLogin_ComLanrovanAndroidSdkloanloginPickerviewListener_GeneratedWaxDim extends WaxDim {
    public SdkLoanLogin_ComLanrovanAndroidSdkloanloginPickerviewListener_GeneratedWaxDim() {
        // The count 7 matches the seven registerWaxDim calls below. Change both together when
        // adding or removing a listener.
        super.init(7);
        WaxInfo info = new WaxInfo("sdk-loan-login", "3.0.0");
        registerWaxDim(OnWheelChangedListener.class.getName(), info);
        registerWaxDim(OnItemSelectedListener.class.getName(), info);
        registerWaxDim(OnDismissListener.class.getName(), info);
        registerWaxDim(OnOptionsSelectListener.class.getName(), info);
        registerWaxDim(OnPickerCancelListener.class.getName(), info);
        registerWaxDim(OnPickerScrollListener.class.getName(), info);
        registerWaxDim(OnPickerClickListener.class.getName(), info);
    }
}
