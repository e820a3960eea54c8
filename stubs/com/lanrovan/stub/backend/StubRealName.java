package com.lanrovan.stub.backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stands in for the card service's real-name check (unnamed.IdCardVerifier: /cd/user/realname/status and
 * /cd/user/realname/verify), which cannot be had. It keeps per user (the account of the request's access token,
 * StubAccounts) the name and ID number verified: status answers whether the user still has to verify, verify takes
 * a name and an 18-character ID number whose last character is the check digit of the first 17 (ISO 7064 MOD 11-2),
 * both sent AES-encrypted as hex with the key the app and the service share, and refuses anything else. Part of
 * StubBackend, which hands it these paths; replies use the card service's envelope.
 */
final class StubRealName {
    /** The secret the app encrypts the fields with (its EncryptUtils.secretKey), which the service shares. */
    private static final String SECRET = "YOUR_SECRET_KEY";
    /** The name and ID number each user verified, by uid. */
    private static final Map<String, String[]> verified = new HashMap<>();

    private StubRealName() {
    }

    /** The answer to status or verify (the last part of the path) for the token's user. */
    static synchronized String reply(String call, String body, String token) {
        String uid = StubAccounts.uidOf(token);
        if (uid == null) {
            return StubBackend.envelope(5004, "登录已过期,请重新登录", null);
        }
        if (call.equals("status")) {
            return StubBackend.envelope(0, "", new JsonPrimitive(!verified.containsKey(uid)));
        }
        JsonObject in = body.trim().startsWith("{") ? JsonParser.parseString(body).getAsJsonObject() : new JsonObject();
        String id = decrypt(in, "idCard"), name = decrypt(in, "name");
        if (name == null || name.trim().isEmpty() || id == null || !StubFinance.idCardValid(id)) {
            return StubBackend.envelope(4010, "姓名或身份证号码有误，请重新输入", null);
        }
        verified.put(uid, new String[]{name.trim(), id.toUpperCase()});
        return StubBackend.envelope(0, "", new JsonPrimitive(true));
    }

    /** The field as the app encrypted it (AES with the MD5 of the secret, hex), or null when it is not such. */
    private static String decrypt(JsonObject in, String key) {
        try {
            String hex = in.get(key).getAsString();
            byte[] bytes = new byte[hex.length() / 2];
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
            }
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(MessageDigest.getInstance("MD5")
                    .digest(SECRET.getBytes(StandardCharsets.UTF_8)), "AES"));
            return new String(cipher.doFinal(bytes), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }
}
