/*
 * Calls init(3), then registers three class names under one WaxInfo for "wmmkv" at "1.0.6". One
 * name is a string literal, which the compiler never checks against a real class.
 */
package com.lanrovan.android.wmmkv;

import android.support.annotation.Keep;

import com.lanrovan.android.configsdk.vo.WaxInfo;
import com.lanrovan.android.configsdk.waxdim.WaxDim;

import unnamed.MmkvLifecycleProvider;
import unnamed.MmkvStore;

@Keep
public class Wmmkv_ComLanrovanAndroidWmmkv_GeneratedWaxDim extends WaxDim {

    public Wmmkv_ComLanrovanAndroidWmmkv_GeneratedWaxDim(){
        super.init(3);
        WaxInfo info = new WaxInfo("wmmkv", "1.0.6");
        registerWaxDim("unnamed.MmkvManager", info);
        registerWaxDim(MmkvStore.class.getName(), info);
        registerWaxDim(MmkvLifecycleProvider.class.getName(), info);
    }
}
