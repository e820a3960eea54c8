/*
 * Registers five listener-related class names with WaxDim, matching init(5). These are the two
 * callback interfaces declared in this package plus ActivityListener, SmlListenerHolder and
 * DebouncedClickListener, all under the module's shared WaxInfo.
 */
package com.lanrovan.android.sdkmanuallogin.listener;

import android.support.annotation.Keep;

import com.lanrovan.android.configsdk.vo.WaxInfo;
import com.lanrovan.android.configsdk.waxdim.WaxDim;

import unnamed.ActivityListener;
import unnamed.DebouncedClickListener;
import unnamed.SmlListenerHolder;

@Keep
public class SdkManualLogin_ComLanrovanAndroidSdkmanualloginListener_GeneratedWaxDim extends WaxDim {

public SdkManualLogin_ComLanrovanAndroidSdkmanualloginListener_GeneratedWaxDim() {
super.init(5);
WaxInfo waxInfo= new WaxInfo("sdk-manual-login","4.0.2");
registerWaxDim(ActivityListener.class.getName(),waxInfo);
registerWaxDim(SmlChooseBankListener.class.getName(),waxInfo);
registerWaxDim(SmlListener.class.getName(),waxInfo);
registerWaxDim(SmlListenerHolder.class.getName(),waxInfo);
registerWaxDim(DebouncedClickListener.class.getName(),waxInfo);
}
}
