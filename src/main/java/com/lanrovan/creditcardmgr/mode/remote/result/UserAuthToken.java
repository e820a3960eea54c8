/*
 * Holds token strings and their expiry values as a MessagePack message.
 */
package com.lanrovan.creditcardmgr.mode.remote.result;

import org.msgpack.annotation.Index;
import org.msgpack.annotation.Message;

@Message
public class UserAuthToken {
    /**
     *  token 用户标示
     */
    @Index(0)
    public String token;

    /**
     *  token过期时间
     */
    @Index(1)
    public String  tokenExpire;

    /**
     *  再刷新token
     */
    @Index(2)
    public String refreshToken;

    /**
     *  刷新token超时时间
     */
    @Index(3)
    public String refreshTokenExpire;

    /**
     * 是否需要邮箱验证
     */
    @Index(4)
    public boolean checkEmail;
}
