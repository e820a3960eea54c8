/*
 * Tags six class names with the "sdk-email-login" SDK name and version. The constructor calls init
 * on the WaxDim base, builds one WaxInfo, and passes each class's fully qualified name with that
 * shared info to registerWaxDim.
 */
package com.lanrovan.android.sdkemaillogin.activity.presenter;

import android.support.annotation.Keep;

import com.lanrovan.android.configsdk.vo.WaxInfo;
import com.lanrovan.android.configsdk.waxdim.WaxDim;

import unnamed.BoundEmailPresenter;
import unnamed.EmailStatusPresenter;
import unnamed.BasePresenter;
import unnamed.Presenter;
import unnamed.CreditCardStoreService;
import unnamed.EmailLoginPresenter;

@Keep
public class SdkEmailLogin_ComLanrovanAndroidSdkemailloginActivityPresenter_GeneratedWaxDim extends WaxDim{
public SdkEmailLogin_ComLanrovanAndroidSdkemailloginActivityPresenter_GeneratedWaxDim() {
// The argument 6 matches the six registerWaxDim calls below.
super.init(6);
String strSDKName="sdk-email-login";
String strSDKVersion="8.0.18";
// One WaxInfo object is reused for all six names.
WaxInfo info=new WaxInfo(strSDKName,strSDKVersion);
registerWaxDim(BoundEmailPresenter.class.getName(),info);
registerWaxDim(EmailStatusPresenter.class.getName(),info);
registerWaxDim(BasePresenter.class.getName(),info);
registerWaxDim(Presenter.class.getName(),info);
registerWaxDim(CreditCardStoreService.class.getName(),info);
registerWaxDim(EmailLoginPresenter.class.getName(),info);
}
}
