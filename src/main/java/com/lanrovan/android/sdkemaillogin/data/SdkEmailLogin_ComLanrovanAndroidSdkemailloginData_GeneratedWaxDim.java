/*
 * Tags fourteen class names with the "sdk-email-login" SDK name and version. The constructor calls
 * init on the WaxDim base, builds one WaxInfo, and registers each name with that shared info. Most
 * names come from Class.getName(), and one comes from a string literal.
 */
package com.lanrovan.android.sdkemaillogin.data;

import android.support.annotation.Keep;

import com.lanrovan.android.configsdk.vo.WaxInfo;
import com.lanrovan.android.configsdk.waxdim.WaxDim;

import unnamed.SingletonHolder;
import unnamed.LoginMode;
import unnamed.LoginState;
import unnamed.LoginResponse;
import unnamed.BindFlag;
import unnamed.ParseStatus;
import unnamed.QqPasswordStore;

@Keep
public class SdkEmailLogin_ComLanrovanAndroidSdkemailloginData_GeneratedWaxDim extends WaxDim{
public SdkEmailLogin_ComLanrovanAndroidSdkemailloginData_GeneratedWaxDim() {
// The argument 14 equals the fourteen registerWaxDim calls below.
super.init(14);
String strSDKName="sdk-email-login";
String strSDKVersion="8.0.18";
WaxInfo info=new WaxInfo(strSDKName,strSDKVersion);
// EmailStatus, ErEmail and ErWebEmail are not imported, so they resolve to this package.
registerWaxDim(EmailStatus.class.getName(),info);
registerWaxDim(SingletonHolder.class.getName(),info);
registerWaxDim(LoginMode.class.getName(),info);
registerWaxDim(ErClawerEmail.class.getName(),info);
registerWaxDim(ErEmail.class.getName(),info);
registerWaxDim(LoginState.class.getName(),info);
registerWaxDim(LoginResponse.class.getName(),info);
registerWaxDim(ErMailCookie.class.getName(),info);
registerWaxDim(BindFlag.class.getName(),info);
registerWaxDim(ParseStatus.class.getName(),info);
registerWaxDim(QqPasswordStore.class.getName(),info);
registerWaxDim(ErSupportEmail.class.getName(),info);
// Passed as a literal rather than through Class.getName(), so the compiler does not check this
// name against an existing class.
registerWaxDim("unnamed.EmailAccount",info);
registerWaxDim(ErWebEmail.class.getName(),info);
}
}
