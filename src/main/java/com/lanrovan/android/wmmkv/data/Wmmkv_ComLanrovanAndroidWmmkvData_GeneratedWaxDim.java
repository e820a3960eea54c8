/*
 * Calls init(2), then registers two class names under one shared "wmmkv" "1.0.6" WaxInfo. The
 * adapter name is a string literal, so renaming that class would not update it.
 */
package com.lanrovan.android.wmmkv.data;

import android.support.annotation.Keep;

import com.lanrovan.android.configsdk.vo.WaxInfo;
import com.lanrovan.android.configsdk.waxdim.WaxDim;

import unnamed.Result2;

@Keep
public class Wmmkv_ComLanrovanAndroidWmmkvData_GeneratedWaxDim extends WaxDim {

    public Wmmkv_ComLanrovanAndroidWmmkvData_GeneratedWaxDim(){
        super.init(2);
        WaxInfo info = new WaxInfo("wmmkv", "1.0.6");
        registerWaxDim("unnamed.Result2Adapter", info);
        registerWaxDim(Result2.class.getName(), info);
    }
}
