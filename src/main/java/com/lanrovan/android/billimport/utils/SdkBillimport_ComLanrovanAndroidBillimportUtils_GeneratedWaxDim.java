/*
 * Registers thirteen class names with the WaxDim base in the constructor, each tagged with the
 * same WaxInfo built from the "sdk-billimport" label and its version string.
 */
package com.lanrovan.android.billimport.utils;

import android.support.annotation.Keep;

import com.lanrovan.android.configsdk.vo.WaxInfo;
import com.lanrovan.android.configsdk.waxdim.WaxDim;

import unnamed.ScreenSize;
import unnamed.StreamUtils;
import unnamed.DraweeLoader;
import unnamed.BankListStore;
import unnamed.AppPreferences3;
import unnamed.ResourceUtils;
import unnamed.BillImportTextUtils;
import unnamed.StringUtils5;
import unnamed.BillBannerHelper;
import unnamed.Constants;

@Keep
public class SdkBillimport_ComLanrovanAndroidBillimportUtils_GeneratedWaxDim extends WaxDim {

    public SdkBillimport_ComLanrovanAndroidBillimportUtils_GeneratedWaxDim() {
        // The argument 13 equals the number of registerWaxDim calls below, so adding or removing a
        // registration leaves the two out of step unless this number changes too.
        super.init(13);

        WaxInfo waxInfo = new WaxInfo("sdk-billimport", "8.0.1");

        // Some entries pass a literal name string instead of Class.getName(); both forms hand
        // registerWaxDim a fully qualified name string.
        registerWaxDim("unnamed.BillImportUtilsDim1", waxInfo);

        registerWaxDim(ScreenSize.class.getName(), waxInfo);

        registerWaxDim(StreamUtils.class.getName(), waxInfo);

        registerWaxDim(DraweeLoader.class.getName(), waxInfo);

        registerWaxDim("unnamed.BillImportUtilsDim5", waxInfo);

        registerWaxDim("unnamed.BillImportUtilsDim6", waxInfo);

        registerWaxDim(BankListStore.class.getName(), waxInfo);

        registerWaxDim(AppPreferences3.class.getName(), waxInfo);

        registerWaxDim(ResourceUtils.class.getName(), waxInfo);

        registerWaxDim(BillImportTextUtils.class.getName(), waxInfo);

        registerWaxDim(StringUtils5.class.getName(), waxInfo);

        registerWaxDim(BillBannerHelper.class.getName(), waxInfo);

        registerWaxDim(Constants.class.getName(), waxInfo);
    }
}
