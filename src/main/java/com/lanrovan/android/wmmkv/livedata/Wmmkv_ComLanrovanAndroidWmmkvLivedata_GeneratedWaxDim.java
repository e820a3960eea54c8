/*
 * Calls init(4) and registers four class names that share one WaxInfo. Two come from
 * Class.getName() and two are string literals, so a renamed class needs its literal changed by
 * hand.
 */
package com.lanrovan.android.wmmkv.livedata;

import android.support.annotation.Keep;

import com.lanrovan.android.configsdk.vo.WaxInfo;
import com.lanrovan.android.configsdk.waxdim.WaxDim;

import unnamed.EventBus2;
import unnamed.SafeIterableMap;

@Keep
public class Wmmkv_ComLanrovanAndroidWmmkvLivedata_GeneratedWaxDim extends WaxDim {

    public Wmmkv_ComLanrovanAndroidWmmkvLivedata_GeneratedWaxDim(){
        super.init(4);
        WaxInfo info = new WaxInfo("wmmkv", "1.0.6");
        registerWaxDim(SafeIterableMap.class.getName(), info);
        registerWaxDim(EventBus2.class.getName(), info);
        registerWaxDim("com.lanrovan.android.wmmkv.livedata.LiveEvent", info);
        registerWaxDim("unnamed.LiveDataHelper", info);
    }
}
