/*
 * Login kinds, each with its own code. Static methods map a separate set of numeric codes to login
 * kinds, and map the three third-party kinds to AuthType.
 */
package unnamed;

import com.soltabex.share.AuthType;

import java.io.Serializable;

/**
 * 登录类型
 */
public enum LoginType2 implements Serializable {
    NORMAL(0), //普通登录　登录、免登录
    QQ(1), //QQ登录
    SINA(2), //新浪微博登录
    TECENT_WEIBO(3), //腾讯微博登录
    WEIXIN(4), //微信登录
    REGISTER(5), //注册
    USERNAME(6), //用户名登录
    MOBILE(7), //手机号登录
    EMAIL(8), //邮箱登录
    SMS(9), //手机短信(验证码)登录
    NONE(10); //无登录

    /**
     * The enum's own code, 0 to 10, differs from the codes fromCode accepts. For example,
     * QQ.getCode() is 1, yet fromCode(1) returns USERNAME.
     */
    private int code;

    LoginType2(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /**
     * Accepts the same 101 to 103 codes that fromCode maps to QQ, WEIXIN and SINA. Any other code
     * returns null.
     */
    public static AuthType toAuthTypeFromCode(int code) {
        if (101 == code) {
            return AuthType.TYPE_QQ;
        } else if (102 == code) {
            return AuthType.TYPE_WEIXIN;
        } else if (103 == code) {
            return AuthType.TYPE_SINA_WEIBO;
        } else {
            return null;
        }
    }


    /**
     * Only QQ, SINA and WEIXIN have an AuthType. Every other type, and null, returns null.
     */
    public static AuthType toAuthType(LoginType2 type) {
        if (QQ == type) {
            return AuthType.TYPE_QQ;
        } else if (SINA == type) {
            return AuthType.TYPE_SINA_WEIBO;
        } else if (WEIXIN == type) {
            return AuthType.TYPE_WEIXIN;
        } else {
            return null;
        }
    }

    /**
     * Unknown codes fall back to NORMAL, but 0 maps to NONE. For example, fromCode(5) returns
     * NORMAL, not REGISTER, and fromCode(0) returns NONE.
     */
    public static LoginType2 fromCode(int code) {
        if (0 == code) {
            return NONE;
        } else if (1 == code) {
            return USERNAME;
        } else if (2 == code) {
            return MOBILE;
        } else if (3 == code) {
            return EMAIL;
        } else if (11 == code) {
            return SMS;
        } else if (101 == code) {
            return QQ;
        } else if (102 == code) {
            return WEIXIN;
        } else if (103 == code) {
            return SINA;
        } else {
            return NORMAL;
        }
    }
}
