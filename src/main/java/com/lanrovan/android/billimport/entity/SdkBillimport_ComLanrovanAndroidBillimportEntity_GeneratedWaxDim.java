/*
 * Registers all twelve entity classes of this package by class reference, each under the same
 * WaxInfo carrying the module label and version.
 */
package com.lanrovan.android.billimport.entity;

import android.support.annotation.Keep;

import com.lanrovan.android.configsdk.vo.WaxInfo;
import com.lanrovan.android.configsdk.waxdim.WaxDim;

@Keep
public class SdkBillimport_ComLanrovanAndroidBillimportEntity_GeneratedWaxDim extends WaxDim
{
  public SdkBillimport_ComLanrovanAndroidBillimportEntity_GeneratedWaxDim()
  {
        // The argument 12 equals the number of registerWaxDim calls below, so adding an entity
        // means raising it.
        super.init(12);
        WaxInfo waxInfo = new WaxInfo("sdk-billimport", "8.0.1");
        registerWaxDim(BillDoneEntity.class.getName(), waxInfo);
        registerWaxDim(CardCountEntity.class.getName(), waxInfo);
        registerWaxDim(ChooseBank.class.getName(), waxInfo);
        registerWaxDim(ChooseBankListEntity.class.getName(), waxInfo);
        registerWaxDim(CreditNetBank.class.getName(), waxInfo);
        registerWaxDim(ImportBankListEntity.class.getName(), waxInfo);
        registerWaxDim(JsonBoolean.class.getName(), waxInfo);
        registerWaxDim(JsonString.class.getName(), waxInfo);
        registerWaxDim(ListOtherBillBanner.class.getName(), waxInfo);
        registerWaxDim(ModifyData.class.getName(), waxInfo);
        registerWaxDim(TagStr.class.getName(), waxInfo);
        registerWaxDim(TagStrEntity.class.getName(), waxInfo);
  }
}
