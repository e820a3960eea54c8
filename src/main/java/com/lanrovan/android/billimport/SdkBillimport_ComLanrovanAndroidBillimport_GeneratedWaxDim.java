/*
 * Registers six bill-import types against one shared WaxInfo built from the module label and
 * version. Three are registered by class reference and three by literal class name.
 */
package com.lanrovan.android.billimport;

import android.support.annotation.Keep;

import com.lanrovan.android.configsdk.vo.WaxInfo;
import com.lanrovan.android.configsdk.waxdim.WaxDim;

import unnamed.ErrorSubscriber;
import unnamed.ResultSubscriber;
import unnamed.BillImportManager;

@Keep
public class SdkBillimport_ComLanrovanAndroidBillimport_GeneratedWaxDim extends WaxDim
{
  public SdkBillimport_ComLanrovanAndroidBillimport_GeneratedWaxDim()
  {
        // The count passed to init equals the number of registerWaxDim calls below, so keep the
        // two in step.
        super.init(6);
        WaxInfo waxInfo = new WaxInfo("sdk-billimport", "8.0.1");
        registerWaxDim("unnamed.BillImportActivity", waxInfo);
        registerWaxDim(ErrorSubscriber.class.getName(), waxInfo);
        registerWaxDim(ResultSubscriber.class.getName(), waxInfo);
        registerWaxDim(BillImportManager.class.getName(), waxInfo);
        registerWaxDim("unnamed.BillImportPresenter", waxInfo);
        registerWaxDim("unnamed.BillImportTracker", waxInfo);
  }
}
