/*
 * Registers seven utility classes with the WaxDim base, all sharing one WaxInfo, after init(7),
 * whose count equals the number of registrations; six names come from class literals, and
 * ShbStringUtils is given as a plain string.
 */
package com.lanrovan.android.sdkhuabeiimport.utils;

import android.support.annotation.Keep;

import com.lanrovan.android.configsdk.vo.WaxInfo;
import com.lanrovan.android.configsdk.waxdim.WaxDim;

import unnamed.AlipayUtil;
import unnamed.BitmapSaver;
import unnamed.DecimalInputWatcher;
import unnamed.ImagePicker;
import unnamed.KeyboardHeightObserver;
import unnamed.UriFileCopier;

@Keep
public class SdkHuabeiLogin_ComLanrovanAndroidSdkhuabeiimportUtils_GeneratedWaxDim extends WaxDim {
    public SdkHuabeiLogin_ComLanrovanAndroidSdkhuabeiimportUtils_GeneratedWaxDim() {
        super.init(7);
        WaxInfo info = new WaxInfo("sdk-huabei-login","2.0.8");
        registerWaxDim(UriFileCopier.class.getName(), info);
        registerWaxDim(ImagePicker.class.getName(), info);
        registerWaxDim(BitmapSaver.class.getName(), info);
        // A literal string, so the compiler does not check it, and a rename or move of the class
        // leaves this entry stale.
        registerWaxDim("unnamed.ShbStringUtils", info);
        registerWaxDim(KeyboardHeightObserver.class.getName(), info);
        registerWaxDim(AlipayUtil.class.getName(), info);
        registerWaxDim(DecimalInputWatcher.class.getName(), info);
    }
}
