/*
 * Callback for the login flow: reports success with phone number and token, reports cancellation,
 * and converts a Weibo response into Weibo data.
 */
package com.lanrovan.android.loginregistersdk;

import com.soltabex.aidl.IWeiboData;

import unnamed.WeiboResponse;

/**
 * 登录注册结果回调
 */
public interface ILoginRegisterCallback {
    void onLoginSuccess(String phoneNumber, String token);
    void onLoginCancelled();

    /**
     * 获取微博信息
     * @param weiboEntry 微博返回信息
     * @return 微博信息
     */
    IWeiboData getWeiboData(WeiboResponse weiboEntry);
}
