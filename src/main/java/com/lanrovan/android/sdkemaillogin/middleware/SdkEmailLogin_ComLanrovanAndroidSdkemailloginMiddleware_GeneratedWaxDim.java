/*
 * Registers the six middleware classes, five handlers and one interceptor, with WaxDim by fully
 * qualified class name. Each entry carries the same module WaxInfo.
 */
package com.lanrovan.android.sdkemaillogin.middleware;

import android.support.annotation.Keep;

import com.lanrovan.android.configsdk.vo.WaxInfo;
import com.lanrovan.android.configsdk.waxdim.WaxDim;

import unnamed.EmailLoginCancelHandler;
import unnamed.EmailLoginHandler;
import unnamed.EmailLoginInfoHandler;
import unnamed.SaveEmailAccountHandler;
import unnamed.StoreParamHandler;
import unnamed.WebEmailLoginInterceptor;

@Keep
public class SdkEmailLogin_ComLanrovanAndroidSdkemailloginMiddleware_GeneratedWaxDim extends WaxDim {

    public SdkEmailLogin_ComLanrovanAndroidSdkemailloginMiddleware_GeneratedWaxDim() {
        // The 6 passed here equals the six registerWaxDim calls below.
        super.init(6);
        WaxInfo waxInfo = new WaxInfo("sdk-email-login", "8.0.18");
        // Names come from Class.getName(), so a rename of any referenced class changes the
        // registered name with it and fails to compile if the class disappears.
        this.registerWaxDim(EmailLoginInfoHandler.class.getName(), waxInfo);
        this.registerWaxDim(StoreParamHandler.class.getName(), waxInfo);
        this.registerWaxDim(EmailLoginHandler.class.getName(), waxInfo);
        this.registerWaxDim(EmailLoginCancelHandler.class.getName(), waxInfo);
        this.registerWaxDim(SaveEmailAccountHandler.class.getName(), waxInfo);
        this.registerWaxDim(WebEmailLoginInterceptor.class.getName(), waxInfo);
    }
}
