/*
 * Registers sixteen utility classes of the ebank login module with WaxDim, each keyed by its fully
 * qualified name and all sharing one WaxInfo. Fourteen are named through class literals, so their
 * keys follow the imported types automatically. The other two are given as fixed strings.
 */
package com.lanrovan.sdk.ebanklogin.utils;

import android.support.annotation.Keep;

import com.lanrovan.android.configsdk.vo.WaxInfo;
import com.lanrovan.android.configsdk.waxdim.WaxDim;

import unnamed.AccessInputTypes;
import unnamed.BankAccessHelper;
import unnamed.BaaException;
import unnamed.BaasCache;
import unnamed.CacheFiles;
import unnamed.CacheKeys;
import unnamed.CallPhoneHelper;
import unnamed.FileCache;
import unnamed.IconResolver;
import unnamed.ImageDiskCache;
import unnamed.ParseErrors;
import unnamed.RsaEncryptor2;
import unnamed.SafeKeyboardHelper;
import unnamed.SharedState;

@Keep
public class SdkEbankLogin_ComLanrovanSdkEbankloginUtils_GeneratedWaxDim extends WaxDim {
    public SdkEbankLogin_ComLanrovanSdkEbankloginUtils_GeneratedWaxDim() {
        // 16 equals the total count of registerWaxDim calls below, string keys included.
        super.init(16);
        WaxInfo waxInfo = new WaxInfo("sdk-ebank-login", "6.1.8");
        registerWaxDim(FileCache.class.getName(), waxInfo);
        registerWaxDim(CacheKeys.class.getName(), waxInfo);
        registerWaxDim(AccessInputTypes.class.getName(), waxInfo);
        registerWaxDim(ParseErrors.class.getName(), waxInfo);
        registerWaxDim(BaasCache.class.getName(), waxInfo);
        registerWaxDim(CacheFiles.class.getName(), waxInfo);
        registerWaxDim(SafeKeyboardHelper.class.getName(), waxInfo);
        registerWaxDim(BaaException.class.getName(), waxInfo);
        registerWaxDim(ImageDiskCache.class.getName(), waxInfo);
        registerWaxDim(BankAccessHelper.class.getName(), waxInfo);
        registerWaxDim(SharedState.class.getName(), waxInfo);
        registerWaxDim(CallPhoneHelper.class.getName(), waxInfo);
        registerWaxDim(IconResolver.class.getName(), waxInfo);
        // This key is a literal string rather than a class reference. The compiler does not check
        // it, and it will not follow a rename or package move of that class.
        registerWaxDim("unnamed.EbankLoginUtils", waxInfo);
        registerWaxDim(RsaEncryptor2.class.getName(), waxInfo);
        // This is also a fixed string key, so it must be edited by hand if that class is renamed
        // or moved.
        registerWaxDim("unnamed.EbankLoginHelper", waxInfo);
    }
}
