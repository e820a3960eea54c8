/*
 * Registers the module's data-binding types with the WaxDim base class. The constructor sizes it
 * with init(12) and then registers twelve class names, each binding interface followed by its
 * implementation, all sharing one WaxInfo that names this module. @Keep stops code shrinking from
 * removing or renaming the class, which matters because it is reached by name rather than by a
 * direct reference.
 */
package com.lanrovan.android.sdkmanuallogin.databinding;

import android.support.annotation.Keep;

import com.lanrovan.android.configsdk.vo.WaxInfo;
import com.lanrovan.android.configsdk.waxdim.WaxDim;

import unnamed.SmlBankCardBinding;
import unnamed.SmlBankCardBindingImpl;
import unnamed.SmlBankStatusBinding;
import unnamed.SmlBankStatusBinderImpl;
import unnamed.SmlDraweeBinding;
import unnamed.SmlDraweeBindingImpl;
import unnamed.SmlInputBinding;
import unnamed.SmlInputBindingImpl;
import unnamed.SmlManualCardBinderImpl;
import unnamed.SmlManualCardBinding;
import unnamed.SmlRightArrowBinderImpl;
import unnamed.SmlRightArrowBinding;

@Keep
public class SdkManualLogin_ComLanrovanAndroidSdkmanualloginDatabinding_GeneratedWaxDim extends WaxDim {

public SdkManualLogin_ComLanrovanAndroidSdkmanualloginDatabinding_GeneratedWaxDim() {
// The count passed to init matches the twelve registerWaxDim calls below, so keep the two in step
// when adding or removing a registration.
super.init(12);
WaxInfo waxInfo= new WaxInfo("sdk-manual-login","4.0.2");
registerWaxDim(SmlManualCardBinding.class.getName(),waxInfo);
registerWaxDim(SmlManualCardBinderImpl.class.getName(),waxInfo);
registerWaxDim(SmlBankStatusBinding.class.getName(),waxInfo);
registerWaxDim(SmlBankStatusBinderImpl.class.getName(),waxInfo);
registerWaxDim(SmlRightArrowBinding.class.getName(),waxInfo);
registerWaxDim(SmlRightArrowBinderImpl.class.getName(),waxInfo);
registerWaxDim(SmlDraweeBinding.class.getName(),waxInfo);
registerWaxDim(SmlDraweeBindingImpl.class.getName(),waxInfo);
registerWaxDim(SmlInputBinding.class.getName(),waxInfo);
registerWaxDim(SmlInputBindingImpl.class.getName(),waxInfo);
registerWaxDim(SmlBankCardBinding.class.getName(),waxInfo);
registerWaxDim(SmlBankCardBindingImpl.class.getName(),waxInfo);
}
}
