/*
 * Registers three binding-layer types under the same module WaxInfo. Two are given as literal
 * names and one as a class reference.
 */
package com.lanrovan.android.billimport.binding;

import android.support.annotation.Keep;

import com.lanrovan.android.configsdk.vo.WaxInfo;
import com.lanrovan.android.configsdk.waxdim.WaxDim;

import unnamed.BindingAdapters;

@Keep
public class SdkBillimport_ComLanrovanAndroidBillimportBinding_GeneratedWaxDim extends WaxDim
{
  public SdkBillimport_ComLanrovanAndroidBillimportBinding_GeneratedWaxDim()
  {
        // The argument 3 matches the three registrations that follow.
        super.init(3);
        WaxInfo waxInfo = new WaxInfo("sdk-billimport", "8.0.1");
        registerWaxDim("unnamed.BillImportViewHolder", waxInfo);
        registerWaxDim("unnamed.BillImportViewModel", waxInfo);
        registerWaxDim(BindingAdapters.class.getName(), waxInfo);
  }
}
