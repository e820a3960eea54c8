package com.soltabex.share;

import java.io.Serializable;

/**
 * The keys of one channel, as its host registers them; handed to the channel's screens.
 */
public interface IAuthInfo extends Serializable {
    AuthType getType();

    String getAppId();
}
