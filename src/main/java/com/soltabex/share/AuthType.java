package com.soltabex.share;

/**
 * The channels that the share module shares to and signs in with.
 */
public enum AuthType {
    TYPE_WEIXIN,
    TYPE_WEIXIN_CIRCLE,
    TYPE_QQ,
    TYPE_QQ_ZONE,
    TYPE_SINA_WEIBO
}
