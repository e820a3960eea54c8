package com.soltabex.share.util;

import com.soltabex.share.AuthType;
import com.soltabex.share.IAuthInfo;

import org.json.JSONObject;

/**
 * Reads channel keys that a route passes as JSON: "type" (an AuthType name) and "appId".
 */
public class NeutronUtils {

    public static IAuthInfo getAuthInfoFromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        try {
            return new JsonAuthInfo(AuthType.valueOf(json.optString("type")), json.optString("appId"));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public static class JsonAuthInfo implements IAuthInfo {
        private final AuthType type;
        private final String appId;

        public JsonAuthInfo(AuthType type, String appId) {
            this.type = type;
            this.appId = appId;
        }

        @Override
        public AuthType getType() {
            return type;
        }

        @Override
        public String getAppId() {
            return appId;
        }
    }
}
