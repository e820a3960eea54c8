package com.lanrovan.android.databinding;

import android.support.annotation.Keep;

import com.lanrovan.android.configsdk.vo.WaxInfo;
import com.lanrovan.android.configsdk.waxdim.WaxDim;

import unnamed.BankImportBinding;
import unnamed.BankImportBindingImpl;
import unnamed.ManualImportBinding;
import unnamed.ManualImportBindingImpl;
import unnamed.BillImportBinding;
import unnamed.ImportStatusBinding;
import unnamed.ImportStatusBindingImpl;
import unnamed.ImportDetailBinding;
import unnamed.ItemBinding;
import unnamed.ItemBindingImpl;
import unnamed.ItemHeaderBinding;
import unnamed.ItemHeaderBindingImpl;
import unnamed.BankImportItemBinding;
import unnamed.BaseBindingImpl;
import unnamed.BaseBinding;
import unnamed.BankStatusBinding;
import unnamed.BillItemBinding;
import unnamed.BillItemBindingImpl;
import unnamed.BillSummaryBinding;
import unnamed.BillSummaryBindingImpl;
import unnamed.BillTitleBinding;
import unnamed.BillTitleBindingImpl;
import unnamed.BillRowBinding;
import unnamed.BillRowBindingImpl;
import unnamed.BillRowSelectableBinding;
import unnamed.BillRowSelectableBindingImpl;
import unnamed.BillRowExtraBinding;
import unnamed.BillRowExtraBindingImpl;
import unnamed.BillDetailBinding;
import unnamed.BillDetailBindingImpl;
import unnamed.BillListBinding;
import unnamed.BillListBindingImpl;
import unnamed.BillFooterBinding;
import unnamed.BillFooterBindingImpl;

@Keep
public class SdkBillimport_ComLanrovanAndroidDatabinding_GeneratedWaxDim extends WaxDim {
    public SdkBillimport_ComLanrovanAndroidDatabinding_GeneratedWaxDim() {
        super.init(34);
        // All 34 binding classes, interfaces and Impl pairs alike, share this one WaxInfo
        // instance.
        WaxInfo _waxDimInfo = new WaxInfo("sdk-billimport", "8.0.1");
        this.registerWaxDim(BankImportBinding.class.getName(), _waxDimInfo);
        this.registerWaxDim(BankImportBindingImpl.class.getName(), _waxDimInfo);
        this.registerWaxDim(ManualImportBinding.class.getName(), _waxDimInfo);
        this.registerWaxDim(ManualImportBindingImpl.class.getName(), _waxDimInfo);
        this.registerWaxDim(BillImportBinding.class.getName(), _waxDimInfo);
        this.registerWaxDim(ImportStatusBinding.class.getName(), _waxDimInfo);
        this.registerWaxDim(ImportStatusBindingImpl.class.getName(), _waxDimInfo);
        this.registerWaxDim(ImportDetailBinding.class.getName(), _waxDimInfo);
        this.registerWaxDim(ItemBinding.class.getName(), _waxDimInfo);
        this.registerWaxDim(ItemBindingImpl.class.getName(), _waxDimInfo);
        this.registerWaxDim(ItemHeaderBinding.class.getName(), _waxDimInfo);
        this.registerWaxDim(ItemHeaderBindingImpl.class.getName(), _waxDimInfo);
        this.registerWaxDim(BankImportItemBinding.class.getName(), _waxDimInfo);
        this.registerWaxDim(BaseBindingImpl.class.getName(), _waxDimInfo);
        this.registerWaxDim(BaseBinding.class.getName(), _waxDimInfo);
        this.registerWaxDim(BankStatusBinding.class.getName(), _waxDimInfo);
        this.registerWaxDim(BillItemBinding.class.getName(), _waxDimInfo);
        this.registerWaxDim(BillItemBindingImpl.class.getName(), _waxDimInfo);
        this.registerWaxDim(BillSummaryBinding.class.getName(), _waxDimInfo);
        this.registerWaxDim(BillSummaryBindingImpl.class.getName(), _waxDimInfo);
        this.registerWaxDim(BillTitleBinding.class.getName(), _waxDimInfo);
        this.registerWaxDim(BillTitleBindingImpl.class.getName(), _waxDimInfo);
        this.registerWaxDim(BillRowBinding.class.getName(), _waxDimInfo);
        this.registerWaxDim(BillRowBindingImpl.class.getName(), _waxDimInfo);
        this.registerWaxDim(BillRowSelectableBinding.class.getName(), _waxDimInfo);
        this.registerWaxDim(BillRowSelectableBindingImpl.class.getName(), _waxDimInfo);
        this.registerWaxDim(BillRowExtraBinding.class.getName(), _waxDimInfo);
        this.registerWaxDim(BillRowExtraBindingImpl.class.getName(), _waxDimInfo);
        this.registerWaxDim(BillDetailBinding.class.getName(), _waxDimInfo);
        this.registerWaxDim(BillDetailBindingImpl.class.getName(), _waxDimInfo);
        this.registerWaxDim(BillListBinding.class.getName(), _waxDimInfo);
        this.registerWaxDim(BillListBindingImpl.class.getName(), _waxDimInfo);
        this.registerWaxDim(BillFooterBinding.class.getName(), _waxDimInfo);
        this.registerWaxDim(BillFooterBindingImpl.class.getName(), _waxDimInfo);
    }
}
