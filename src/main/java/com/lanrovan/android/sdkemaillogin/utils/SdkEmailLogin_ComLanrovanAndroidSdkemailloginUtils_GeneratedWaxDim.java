/*
 * Registers the sixteen utility classes of the email-login module with WaxDim, all under one
 * shared WaxInfo. Fourteen are named through Class.getName() and two through literal class-name
 * strings.
 */
package com.lanrovan.android.sdkemaillogin.utils;

import android.support.annotation.Keep;

import com.lanrovan.android.configsdk.vo.WaxInfo;
import com.lanrovan.android.configsdk.waxdim.WaxDim;

import unnamed.BankIconResolver;
import unnamed.Base64Encoder2;
import unnamed.CalendarUtils;
import unnamed.ContentLengthInputStream;
import unnamed.EmailConstants;
import unnamed.EmailExtraKeys;
import unnamed.EmailListCache;
import unnamed.EmailLoginHelper2;
import unnamed.EmailValidator;
import unnamed.HttpFetcher;
import unnamed.LoadingDialogManager;
import unnamed.PreferenceCache;
import unnamed.RsaEncryptor;
import unnamed.WebEmailFinder;

@Keep
public class SdkEmailLogin_ComLanrovanAndroidSdkemailloginUtils_GeneratedWaxDim extends WaxDim {

    public SdkEmailLogin_ComLanrovanAndroidSdkemailloginUtils_GeneratedWaxDim() {
        // The 16 passed here equals the number of registerWaxDim calls below.
        super.init(16);
        WaxInfo waxInfo = new WaxInfo("sdk-email-login", "8.0.18");
        this.registerWaxDim(ContentLengthInputStream.class.getName(), waxInfo);
        this.registerWaxDim(EmailConstants.class.getName(), waxInfo);
        this.registerWaxDim(Base64Encoder2.class.getName(), waxInfo);
        // PreferenceCache, which ErBoundEmailService uses to store the fetched email lists, is
        // registered here with the utilities rather than with the service.
        this.registerWaxDim(PreferenceCache.class.getName(), waxInfo);
        // Named by a literal string, so the compiler does not check it and a rename or move of
        // that class would leave this entry stale.
        this.registerWaxDim("unnamed.EmailHashUtils", waxInfo);
        this.registerWaxDim(EmailListCache.class.getName(), waxInfo);
        this.registerWaxDim(HttpFetcher.class.getName(), waxInfo);
        this.registerWaxDim(EmailLoginHelper2.class.getName(), waxInfo);
        this.registerWaxDim(EmailExtraKeys.class.getName(), waxInfo);
        this.registerWaxDim(LoadingDialogManager.class.getName(), waxInfo);
        this.registerWaxDim(WebEmailFinder.class.getName(), waxInfo);
        this.registerWaxDim(RsaEncryptor.class.getName(), waxInfo);
        // The same literal-string form as the entry above, with the same rename risk.
        this.registerWaxDim("unnamed.EmailBankParser", waxInfo);
        this.registerWaxDim(BankIconResolver.class.getName(), waxInfo);
        this.registerWaxDim(EmailValidator.class.getName(), waxInfo);
        this.registerWaxDim(CalendarUtils.class.getName(), waxInfo);
    }
}
