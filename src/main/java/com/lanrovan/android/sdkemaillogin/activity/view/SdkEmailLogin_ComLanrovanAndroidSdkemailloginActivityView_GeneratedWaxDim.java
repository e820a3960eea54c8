/*
 * Tags three class names with the "sdk-email-login" SDK name and version. The constructor calls
 * init on the WaxDim base, then registers each name with one shared WaxInfo.
 */
package com.lanrovan.android.sdkemaillogin.activity.view;

import android.support.annotation.Keep;

import com.lanrovan.android.configsdk.vo.WaxInfo;
import com.lanrovan.android.configsdk.waxdim.WaxDim;

import unnamed.EmailStatusView;
import unnamed.EmailLoginView;
import unnamed.BaseView;

@Keep
public class SdkEmailLogin_ComLanrovanAndroidSdkemailloginActivityView_GeneratedWaxDim extends WaxDim{
public SdkEmailLogin_ComLanrovanAndroidSdkemailloginActivityView_GeneratedWaxDim() {
// The argument 3 equals the three registrations below.
super.init(3);
String strSDKName="sdk-email-login";
String strSDKVersion="8.0.18";
WaxInfo info=new WaxInfo(strSDKName,strSDKVersion);
registerWaxDim(EmailStatusView.class.getName(),info);
registerWaxDim(EmailLoginView.class.getName(),info);
registerWaxDim(BaseView.class.getName(),info);
}
}
