/*
 * Tags six class names with one WaxInfo holding the "sdk-email-login" SDK name and version. All
 * the work happens in the constructor: init is called first, then each fully qualified name from
 * Class.getName() is passed to the inherited registerWaxDim with the same info.
 */
package com.lanrovan.android.sdkemaillogin.activity.model;

import android.support.annotation.Keep;

import com.lanrovan.android.configsdk.vo.WaxInfo;
import com.lanrovan.android.configsdk.waxdim.WaxDim;

import unnamed.DefaultEmailRepository;
import unnamed.BoundEmailStore;
import unnamed.SupportEmailProvider;
import unnamed.EmailImportApi;
import unnamed.KeyValueStore;
import unnamed.CreditCardStoreFetcher;

@Keep
public class SdkEmailLogin_ComLanrovanAndroidSdkemailloginActivityModel_GeneratedWaxDim extends WaxDim{
public SdkEmailLogin_ComLanrovanAndroidSdkemailloginActivityModel_GeneratedWaxDim() {
// The argument 6 equals the number of registerWaxDim calls that follow.
super.init(6);
String strSDKName="sdk-email-login";
String strSDKVersion="8.0.18";
// A single WaxInfo instance is shared by every registration in this constructor.
WaxInfo info=new WaxInfo(strSDKName,strSDKVersion);
registerWaxDim(DefaultEmailRepository.class.getName(),info);
registerWaxDim(BoundEmailStore.class.getName(),info);
registerWaxDim(SupportEmailProvider.class.getName(),info);
registerWaxDim(EmailImportApi.class.getName(),info);
registerWaxDim(KeyValueStore.class.getName(),info);
registerWaxDim(CreditCardStoreFetcher.class.getName(),info);
}
}
