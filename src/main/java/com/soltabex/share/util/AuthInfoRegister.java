package com.soltabex.share.util;

import com.soltabex.share.AuthType;
import com.soltabex.share.IAuthInfo;

import java.util.HashMap;

/**
 * The channel keys that the host registered at init.
 */
public class AuthInfoRegister {
    private static final AuthInfoRegister INSTANCE = new AuthInfoRegister();

    public final HashMap<AuthType, IAuthInfo> authInfoHashMap = new HashMap<>();

    public static AuthInfoRegister getInstance() {
        return INSTANCE;
    }
}
