/*
 * Registers three class names with the WaxDim base class under the custom-center WaxInfo: the app
 * info class, the helper singleton, and the service class that exposes getCenterPage.
 */
package com.lanrovan.android.customcentersdk;

import android.support.annotation.Keep;

import com.lanrovan.android.configsdk.vo.WaxInfo;
import com.lanrovan.android.configsdk.waxdim.WaxDim;

import unnamed.AppInfo;
import unnamed.CustomerCenterHelper;

@Keep
public class CustomCenter_ComLanrovanAndroidCustomcentersdk_GeneratedWaxDim extends WaxDim {
    public CustomCenter_ComLanrovanAndroidCustomcentersdk_GeneratedWaxDim() {
        // Three is exactly the number of registerWaxDim calls that follow in this constructor.
        super.init(3);
        WaxInfo _waxDimInfo = new WaxInfo("custom-center", "3.1.0");
        this.registerWaxDim(AppInfo.class.getName(), _waxDimInfo);
        this.registerWaxDim(CustomerCenterHelper.class.getName(), _waxDimInfo);
        this.registerWaxDim(CustomCenterService.class.getName(), _waxDimInfo);
    }
}
