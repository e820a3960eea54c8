/*
 * Registers two picker data source classes by fully qualified name with the WaxDim base, using one
 * shared WaxInfo.
 */
package com.lanrovan.android.sdkloanlogin.pickerview.adapter;

import android.support.annotation.Keep;

import com.lanrovan.android.configsdk.vo.WaxInfo;
import com.lanrovan.android.configsdk.waxdim.WaxDim;

import unnamed.ListDataSource;
import unnamed.IntRangeDataSource;

@Keep
public class SdkLoanLogin_ComLanrovanAndroidSdkloanloginPickerviewAdapter_GeneratedWaxDim extends WaxDim {
    public SdkLoanLogin_ComLanrovanAndroidSdkloanloginPickerviewAdapter_GeneratedWaxDim() {
        // The 2 passed here equals the number of registerWaxDim calls that follow.
        super.init(2);
        WaxInfo info = new WaxInfo("sdk-loan-login", "3.0.0");
        registerWaxDim(ListDataSource.class.getName(), info);
        registerWaxDim(IntRangeDataSource.class.getName(), info);
    }
}
