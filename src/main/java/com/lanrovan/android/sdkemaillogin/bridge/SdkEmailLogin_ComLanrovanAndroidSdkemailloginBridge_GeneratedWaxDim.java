/*
 * Tags five class names with the "sdk-email-login" SDK name and version. The constructor calls
 * init on the WaxDim base, builds one WaxInfo, and registers every name with it. Three of the
 * names are interfaces from this package.
 */
package com.lanrovan.android.sdkemaillogin.bridge;

import android.support.annotation.Keep;

import com.lanrovan.android.configsdk.vo.WaxInfo;
import com.lanrovan.android.configsdk.waxdim.WaxDim;

import unnamed.JsonCallback;
import unnamed.EmailInputView;

@Keep
public class SdkEmailLogin_ComLanrovanAndroidSdkemailloginBridge_GeneratedWaxDim extends WaxDim{
public SdkEmailLogin_ComLanrovanAndroidSdkemailloginBridge_GeneratedWaxDim() {
// The argument 5 equals the five registerWaxDim calls below.
super.init(5);
String strSDKName="sdk-email-login";
String strSDKVersion="8.0.18";
WaxInfo info=new WaxInfo(strSDKName,strSDKVersion);
registerWaxDim(JsonCallback.class.getName(),info);
registerWaxDim(ErEmailRefreshCallBackImp.class.getName(),info);
registerWaxDim(ErEmailRefreshImp.class.getName(),info);
registerWaxDim(ErShowSuccessImp.class.getName(),info);
registerWaxDim(EmailInputView.class.getName(),info);
}
}
