/*
 * Registers the contract interface and its model by literal name under the module's WaxInfo, and
 * passes 2 to init to match.
 */
package com.lanrovan.android.billimport.contract;

import android.support.annotation.Keep;

import com.lanrovan.android.configsdk.vo.WaxInfo;
import com.lanrovan.android.configsdk.waxdim.WaxDim;


@Keep
public class SdkBillimport_ComLanrovanAndroidBillimportContract_GeneratedWaxDim extends WaxDim
{
  public SdkBillimport_ComLanrovanAndroidBillimportContract_GeneratedWaxDim()
  {
        super.init(2);
        WaxInfo waxInfo = new WaxInfo("sdk-billimport", "8.0.1");
        registerWaxDim("unnamed.BillImportContract", waxInfo);
        registerWaxDim("unnamed.BillImportContractModel", waxInfo);
  }
}
