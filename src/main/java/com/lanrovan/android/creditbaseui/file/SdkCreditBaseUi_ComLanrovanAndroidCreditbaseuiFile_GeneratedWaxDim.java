/*
 * Registers three class names with the WaxDim base class: init(3) is called first, then each
 * registerWaxDim call maps one fully qualified class name to the same WaxInfo instance, which
 * carries the module name and version string.
 */
package com.lanrovan.android.creditbaseui.file;

import android.support.annotation.Keep;

import com.lanrovan.android.configsdk.vo.WaxInfo;
import com.lanrovan.android.configsdk.waxdim.WaxDim;

import unnamed.AsyncFileWriter;
import unnamed.EncryptedFileStore;
import unnamed.FileCache2;

@Keep
public class SdkCreditBaseUi_ComLanrovanAndroidCreditbaseuiFile_GeneratedWaxDim extends WaxDim {
    public SdkCreditBaseUi_ComLanrovanAndroidCreditbaseuiFile_GeneratedWaxDim() {
        super.init(3);
        WaxInfo _waxDimInfo = new WaxInfo("sdk-credit-base-ui", "1.0.7");
        this.registerWaxDim(AsyncFileWriter.class.getName(), _waxDimInfo);
        this.registerWaxDim(EncryptedFileStore.class.getName(), _waxDimInfo);
        this.registerWaxDim(FileCache2.class.getName(), _waxDimInfo);
    }
}
