/*
 * Tags two class names with the "sdk-email-login" SDK name and version. The constructor calls init
 * on the WaxDim base, then registers both names with one WaxInfo.
 */
package com.lanrovan.android.sdkemaillogin.adapter;

import android.support.annotation.Keep;

import com.lanrovan.android.configsdk.vo.WaxInfo;
import com.lanrovan.android.configsdk.waxdim.WaxDim;

import unnamed.BoundEmailAdapter;
import unnamed.MailBrandAdapter;

@Keep
public class SdkEmailLogin_ComLanrovanAndroidSdkemailloginAdapter_GeneratedWaxDim extends WaxDim{
public SdkEmailLogin_ComLanrovanAndroidSdkemailloginAdapter_GeneratedWaxDim() {
// The argument 2 matches the two registerWaxDim calls below.
super.init(2);
String strSDKName="sdk-email-login";
String strSDKVersion="8.0.18";
WaxInfo info=new WaxInfo(strSDKName,strSDKVersion);
registerWaxDim(BoundEmailAdapter.class.getName(),info);
registerWaxDim(MailBrandAdapter.class.getName(),info);
}
}
