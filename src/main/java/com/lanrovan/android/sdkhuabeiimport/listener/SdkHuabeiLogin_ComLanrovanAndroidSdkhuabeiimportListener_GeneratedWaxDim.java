/*
 * Registers the three callback and holder types of the listener package by class name with the
 * WaxDim base; init is given 3 first, equal to the number of registrations, and one WaxInfo is
 * shared by all of them.
 */
package com.lanrovan.android.sdkhuabeiimport.listener;

import android.support.annotation.Keep;

import com.lanrovan.android.configsdk.vo.WaxInfo;
import com.lanrovan.android.configsdk.waxdim.WaxDim;

import unnamed.DoneCallback;
import unnamed.ParseCallbackHolder;
import unnamed.PhotoCallback;

@Keep
public class SdkHuabeiLogin_ComLanrovanAndroidSdkhuabeiimportListener_GeneratedWaxDim extends WaxDim {
    public SdkHuabeiLogin_ComLanrovanAndroidSdkhuabeiimportListener_GeneratedWaxDim() {
        super.init(3);
        WaxInfo info = new WaxInfo("sdk-huabei-login","2.0.8");
        registerWaxDim(DoneCallback.class.getName(), info);
        registerWaxDim(ParseCallbackHolder.class.getName(), info);
        registerWaxDim(PhotoCallback.class.getName(), info);
    }
}
