/*
 * Calls init(1), then registers the ThreadUtils class name under a WaxInfo for "wmmkv" at "1.0.6";
 * the init argument equals the single registration made.
 */
package com.lanrovan.android.wmmkv.utils;

import android.support.annotation.Keep;

import com.lanrovan.android.configsdk.vo.WaxInfo;
import com.lanrovan.android.configsdk.waxdim.WaxDim;

import unnamed.ThreadUtils;

@Keep
public class Wmmkv_ComLanrovanAndroidWmmkvUtils_GeneratedWaxDim extends WaxDim {

    public Wmmkv_ComLanrovanAndroidWmmkvUtils_GeneratedWaxDim(){
        super.init(1);
        WaxInfo info = new WaxInfo("wmmkv", "1.0.6");
        registerWaxDim(ThreadUtils.class.getName(), info);
    }
}
