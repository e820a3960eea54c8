/*
 * Registers seven class names with the WaxDim base in the constructor, all sharing one WaxInfo
 * tagged "sdk-billimport", so these view-model and form types are listed under that label.
 */
package com.lanrovan.android.billimport.viewmodel;

import android.support.annotation.Keep;

import com.lanrovan.android.configsdk.vo.WaxInfo;
import com.lanrovan.android.configsdk.waxdim.WaxDim;

import unnamed.BankItem2;
import unnamed.ChooseBankRepository;
import unnamed.OtherBillViewModel;
import unnamed.BillImportGuide;
import unnamed.FormField;
import unnamed.ImportEntryViewModel;
import unnamed.CardFormFields;

@Keep
public class SdkBillimport_ComLanrovanAndroidBillimportViewmodel_GeneratedWaxDim extends WaxDim {

    public SdkBillimport_ComLanrovanAndroidBillimportViewmodel_GeneratedWaxDim() {
        // The 7 passed here equals the count of registerWaxDim calls that follow, so a change to
        // the list should be matched by a change to this number.
        super.init(7);

        WaxInfo waxInfo = new WaxInfo("sdk-billimport", "8.0.1");

        registerWaxDim(BankItem2.class.getName(), waxInfo);

        registerWaxDim(ChooseBankRepository.class.getName(), waxInfo);

        registerWaxDim(OtherBillViewModel.class.getName(), waxInfo);

        registerWaxDim(BillImportGuide.class.getName(), waxInfo);

        registerWaxDim(FormField.class.getName(), waxInfo);

        registerWaxDim(ImportEntryViewModel.class.getName(), waxInfo);

        registerWaxDim(CardFormFields.class.getName(), waxInfo);
    }
}
