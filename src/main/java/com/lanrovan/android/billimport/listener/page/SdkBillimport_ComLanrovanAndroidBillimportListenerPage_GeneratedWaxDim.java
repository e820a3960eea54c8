/*
 * Registers the PageView and Refreshable interface names, both implemented by BillImportActivity,
 * with the WaxDim base under one sdk-billimport WaxInfo; init gets 2, one per registration.
 */
package com.lanrovan.android.billimport.listener.page;

import android.support.annotation.Keep;

import com.lanrovan.android.configsdk.vo.WaxInfo;
import com.lanrovan.android.configsdk.waxdim.WaxDim;

import unnamed.PageView;
import unnamed.Refreshable;

@Keep
public class SdkBillimport_ComLanrovanAndroidBillimportListenerPage_GeneratedWaxDim extends WaxDim {
    public SdkBillimport_ComLanrovanAndroidBillimportListenerPage_GeneratedWaxDim() {
        super.init(2);
        WaxInfo info = new WaxInfo("sdk-billimport", "8.0.1");
        registerWaxDim(PageView.class.getName(), info);
        registerWaxDim(Refreshable.class.getName(), info);
    }
}
