/*
 * Registers the single config type under the module's WaxInfo, so init is given a count of 1.
 */
package com.lanrovan.android.billimport.config;

import android.support.annotation.Keep;

import com.lanrovan.android.configsdk.vo.WaxInfo;
import com.lanrovan.android.configsdk.waxdim.WaxDim;


@Keep
public class SdkBillimport_ComLanrovanAndroidBillimportConfig_GeneratedWaxDim extends WaxDim
{
  public SdkBillimport_ComLanrovanAndroidBillimportConfig_GeneratedWaxDim()
  {
        super.init(1);
        WaxInfo waxInfo = new WaxInfo("sdk-billimport", "8.0.1");
        registerWaxDim("unnamed.BillImportConfig", waxInfo);
  }
}
