package com.soltabex.share;

/**
 * Set by a host that wants the messages WeChat sends to the app.
 */
public interface GetMsgFromWexinListener {
}
