/*
 * Plain holder for a mailbox cookie, credentials and entry URL.
 */
package com.lanrovan.android.sdkemaillogin.data;

import android.support.annotation.Keep;

@Keep
public class ErMailCookie {
    //cookie
    public String cookie;
    //邮箱
    public String email;
    //密码
    public String pwd;
    //备用
    public String otherPwd;
    //入口地址
    public String url;
}
