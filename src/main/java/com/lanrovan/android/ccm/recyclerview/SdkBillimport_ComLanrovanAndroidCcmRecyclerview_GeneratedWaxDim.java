/*
 * Registers five recycler-view adapter and holder names with the WaxDim base, all under one
 * "sdk-billimport" WaxInfo.
 */
package com.lanrovan.android.ccm.recyclerview;

import android.support.annotation.Keep;

import com.lanrovan.android.configsdk.vo.WaxInfo;
import com.lanrovan.android.configsdk.waxdim.WaxDim;

import unnamed.BindingListAdapter;
import unnamed.BindingViewHolder;
import unnamed.LayoutMappedAdapter;
import unnamed.SingleLayoutAdapter;

@Keep
public class SdkBillimport_ComLanrovanAndroidCcmRecyclerview_GeneratedWaxDim extends WaxDim {

    public SdkBillimport_ComLanrovanAndroidCcmRecyclerview_GeneratedWaxDim() {
        // The 5 here equals the five registerWaxDim calls below.
        super.init(5);

        WaxInfo waxInfo = new WaxInfo("sdk-billimport", "8.0.1");

        registerWaxDim(BindingListAdapter.class.getName(), waxInfo);

        registerWaxDim(BindingViewHolder.class.getName(), waxInfo);

        // This entry is a literal name string rather than a Class reference.
        registerWaxDim("unnamed.RecyclerViewDim3", waxInfo);

        registerWaxDim(LayoutMappedAdapter.class.getName(), waxInfo);

        registerWaxDim(SingleLayoutAdapter.class.getName(), waxInfo);
    }
}
