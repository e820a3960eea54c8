/*
 * Holds one mailbox's account, URLs, cookie and password, and turns them into a JSONObject. toJson
 * encrypts the password only for the duration of serialization, so the object keeps the plain
 * value before and after the call.
 */
package com.lanrovan.android.sdkemaillogin.data;

import android.support.annotation.Keep;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.RsaEncryptor;
import unnamed.JsonParser;

@Keep
public class ErClawerEmail {
    public String mail;
    public String callbackUrl;
    /**
     * This is a String here, while ErSupportEmail keeps its last import time as a long.
     */
    public String lastImportTime;
    public String password;
    public String mainUrl;
    public String cookie;
    public String extend;

    public JSONObject toJson() {
        // Saved so the field can be restored after serialization.
        String plainPassword = password;
        try {
            // Temporarily replaces the password field with its encrypted, URL-encoded form for
            // serialization; the plain value is restored afterwards.
            password = URLEncoder.encode(RsaEncryptor.encrypt(password), "utf-8");
        } catch (Exception ignored) {
        }
        String source = new JsonParser().toJson(this);
        // Because the field itself changes during toJson, another thread reading password at the
        // same moment can see the encoded value.
        password = plainPassword;
        try {
            return new JSONObject(source);
        } catch (JSONException e) {
            //ignore
        }
        // Reached only when the serialized text fails to parse, so the method never returns null.
        return new JSONObject();
    }
}
