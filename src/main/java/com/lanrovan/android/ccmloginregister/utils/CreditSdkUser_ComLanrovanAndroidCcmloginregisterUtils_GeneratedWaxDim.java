/*
 * Registers three utility classes by fully qualified name with the WaxDim base, all sharing one
 * WaxInfo built from a module name and version string.
 */
package com.lanrovan.android.ccmloginregister.utils;

import android.support.annotation.Keep;

import com.lanrovan.android.configsdk.vo.WaxInfo;
import com.lanrovan.android.configsdk.waxdim.WaxDim;

import unnamed.AesEncryptor;
import unnamed.ImageLoader2;
import unnamed.SafeKeyboardHelper;

@Keep
public class CreditSdkUser_ComLanrovanAndroidCcmloginregisterUtils_GeneratedWaxDim extends WaxDim{
    public CreditSdkUser_ComLanrovanAndroidCcmloginregisterUtils_GeneratedWaxDim() {
        // Three pairs with the three registerWaxDim calls below, so the two must change together.
        super.init(3);
        final WaxInfo info = new WaxInfo("credit-sdk-user","3.0.11");
        registerWaxDim(AesEncryptor.class.getName(), info);
        registerWaxDim(SafeKeyboardHelper.class.getName(), info);
        registerWaxDim(ImageLoader2.class.getName(), info);
    }
}
