/*
 * Registers 34 data-binding class names for the bill-import module with the WaxDim base class, all
 * sharing one WaxInfo. Most are interface and Impl pairs. Some pairs are registered through class
 * references, which the compiler resolves. The others are string literals, which carry no
 * compile-time dependency on the named class, so any spelling error in them goes undetected.
 */
package com.lanrovan.android.databinding;

import android.support.annotation.Keep;

import com.lanrovan.android.configsdk.vo.WaxInfo;
import com.lanrovan.android.configsdk.waxdim.WaxDim;

import unnamed.BankImportBinding;
import unnamed.BankImportBindingImpl;
import unnamed.ManualImportBinding;
import unnamed.ManualImportBindingImpl;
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

@Keep
public class SdkBillimport_ComLanrovanAndroidDatabinding_GeneratedWaxDim extends WaxDim {
    public SdkBillimport_ComLanrovanAndroidDatabinding_GeneratedWaxDim() {
        // 34 is the exact count of the registerWaxDim calls below, so adding or removing a
        // registration changes the count this argument matches.
        super.init(34);
        WaxInfo _waxDimInfo = new WaxInfo("sdk-billimport", "8.0.1");
        // Class-literal registrations use getName, which yields the fully qualified binary name,
        // the same form the string literals below spell out by hand.
        this.registerWaxDim(BankImportBinding.class.getName(), _waxDimInfo);
        this.registerWaxDim(BankImportBindingImpl.class.getName(), _waxDimInfo);
        this.registerWaxDim(ManualImportBinding.class.getName(), _waxDimInfo);
        this.registerWaxDim(ManualImportBindingImpl.class.getName(), _waxDimInfo);
        // From here, names are given as strings, which do not need imports. They must match the
        // real class names character for character, because no compiler check applies.
        this.registerWaxDim("unnamed.BillImportBinding", _waxDimInfo);
        this.registerWaxDim("unnamed.ImportStatusBinding", _waxDimInfo);
        this.registerWaxDim("unnamed.ImportStatusBindingImpl", _waxDimInfo);
        this.registerWaxDim("unnamed.ImportDetailBinding", _waxDimInfo);
        this.registerWaxDim("unnamed.ItemBinding", _waxDimInfo);
        this.registerWaxDim("unnamed.ItemBindingImpl", _waxDimInfo);
        this.registerWaxDim("unnamed.ItemHeaderBinding", _waxDimInfo);
        this.registerWaxDim("unnamed.ItemHeaderBindingImpl", _waxDimInfo);
        this.registerWaxDim("unnamed.BankImportItemBinding", _waxDimInfo);
        this.registerWaxDim("unnamed.BaseBindingImpl", _waxDimInfo);
        // The list returns to class references for the imported binding types, still interleaved
        // as interface and Impl pairs.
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
        // The remaining registrations are again string literals, covering row-extra, detail, list
        // and footer bindings, each with its Impl counterpart.
        this.registerWaxDim("unnamed.BillRowExtraBinding", _waxDimInfo);
        this.registerWaxDim("unnamed.BillRowExtraBindingImpl", _waxDimInfo);
        this.registerWaxDim("unnamed.BillDetailBinding", _waxDimInfo);
        this.registerWaxDim("unnamed.BillDetailBindingImpl", _waxDimInfo);
        this.registerWaxDim("unnamed.BillListBinding", _waxDimInfo);
        this.registerWaxDim("unnamed.BillListBindingImpl", _waxDimInfo);
        this.registerWaxDim("unnamed.BillFooterBinding", _waxDimInfo);
        this.registerWaxDim("unnamed.BillFooterBindingImpl", _waxDimInfo);
    }
}
