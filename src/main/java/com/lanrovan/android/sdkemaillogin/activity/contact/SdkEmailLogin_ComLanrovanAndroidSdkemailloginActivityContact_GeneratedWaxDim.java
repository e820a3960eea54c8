/*
 * Tags one class name with the "sdk-email-login" SDK name and version through the WaxDim base. The
 * constructor does all the work: it calls init, builds one WaxInfo, then registers the name.
 */
package com.lanrovan.android.sdkemaillogin.activity.contact;

import android.support.annotation.Keep;

import com.lanrovan.android.configsdk.vo.WaxInfo;
import com.lanrovan.android.configsdk.waxdim.WaxDim;

import unnamed.BoundEmailContract;

@Keep
public class SdkEmailLogin_ComLanrovanAndroidSdkemailloginActivityContact_GeneratedWaxDim extends WaxDim{
public SdkEmailLogin_ComLanrovanAndroidSdkemailloginActivityContact_GeneratedWaxDim() {
// The argument 1 equals the number of registerWaxDim calls below.
super.init(1);
String strSDKName="sdk-email-login";
String strSDKVersion="8.0.18";
WaxInfo info=new WaxInfo(strSDKName,strSDKVersion);
registerWaxDim(BoundEmailContract.class.getName(),info);
}
}
