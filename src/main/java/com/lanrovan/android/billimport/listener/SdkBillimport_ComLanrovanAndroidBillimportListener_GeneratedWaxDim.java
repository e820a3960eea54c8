/*
 * Registers the class names of BillPollingManager, ImportCallback and DebouncedClickListener2 with
 * the WaxDim base under one shared sdk-billimport WaxInfo; init is passed 3, the number of
 * registrations.
 */
package com.lanrovan.android.billimport.listener;

import android.support.annotation.Keep;

import com.lanrovan.android.configsdk.vo.WaxInfo;
import com.lanrovan.android.configsdk.waxdim.WaxDim;

import unnamed.BillPollingManager;
import unnamed.ImportCallback;
import unnamed.DebouncedClickListener2;

@Keep
public class SdkBillimport_ComLanrovanAndroidBillimportListener_GeneratedWaxDim extends WaxDim {
    public SdkBillimport_ComLanrovanAndroidBillimportListener_GeneratedWaxDim() {
        super.init(3);
        WaxInfo info = new WaxInfo("sdk-billimport", "8.0.1");
        registerWaxDim(BillPollingManager.class.getName(), info);
        registerWaxDim(ImportCallback.class.getName(), info);
        registerWaxDim(DebouncedClickListener2.class.getName(), info);
    }
}
