/*
 * Tags two class names with the "sdk-email-login" SDK name and version. The constructor calls init
 * on the WaxDim base, then registers each name with one shared WaxInfo.
 */
package com.lanrovan.android.sdkemaillogin.autorefresh;

import android.support.annotation.Keep;

import com.lanrovan.android.configsdk.vo.WaxInfo;
import com.lanrovan.android.configsdk.waxdim.WaxDim;

import unnamed.AutoRefreshDelegate;

@Keep
public class SdkEmailLogin_ComLanrovanAndroidSdkemailloginAutorefresh_GeneratedWaxDim extends WaxDim{
public SdkEmailLogin_ComLanrovanAndroidSdkemailloginAutorefresh_GeneratedWaxDim() {
super.init(2);
String strSDKName="sdk-email-login";
String strSDKVersion="8.0.18";
WaxInfo info=new WaxInfo(strSDKName,strSDKVersion);
registerWaxDim(AutoRefreshDelegate.class.getName(),info);
// IAutoRefresh sits in this same package, so it needs no import.
registerWaxDim(IAutoRefresh.class.getName(),info);
}
}
