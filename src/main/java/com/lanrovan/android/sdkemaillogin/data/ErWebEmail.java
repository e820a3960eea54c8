package com.lanrovan.android.sdkemaillogin.data;

import android.support.annotation.Keep;

/**
 * A mailbox provider that is logged into through its own web page ("web_email_list").
 */
@Keep
public class ErWebEmail extends ErSupportEmail {
    //邮箱域名
    private String host;
    //登录页
    private String loginUrl;
    //1: 走网页登录
    private int useWebLogin;
    //登录页注入的脚本
    private String jsUrl;
    //走新版登录接口
    private boolean useMailLoginV2;

    public String getHost() {
        return host;
    }

    public String getLoginUrl() {
        return loginUrl;
    }

    public int getUseWebLogin() {
        return useWebLogin;
    }

    public String getJsUrl() {
        return jsUrl;
    }

    public boolean isUseMailLoginV2() {
        return useMailLoginV2;
    }
}
