/*
 * Registers the class names of BaseApiRequest and ModelRequest with the WaxDim base class, both
 * sharing one WaxInfo built from the module name and version.
 */
package com.lanrovan.sdk.billbase.remote.request;

import android.support.annotation.Keep;

import com.lanrovan.android.configsdk.vo.WaxInfo;
import com.lanrovan.android.configsdk.waxdim.WaxDim;

import unnamed.BaseApiRequest;
import unnamed.ModelRequest;

@Keep
public class SdkBillimportBase_ComLanrovanSdkBillbaseRemoteRequest_GeneratedWaxDim extends WaxDim {

    public SdkBillimportBase_ComLanrovanSdkBillbaseRemoteRequest_GeneratedWaxDim() {
        // 2 matches the two registerWaxDim calls below.
        super.init(2);
        WaxInfo info = new WaxInfo("sdk-billimport-base", "2.2.10");
        registerWaxDim(BaseApiRequest.class.getName(), info);
        registerWaxDim(ModelRequest.class.getName(), info);
    }
}
