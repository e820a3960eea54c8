package com.jalvotra.creditcard.utils;

import java.security.MessageDigest;

/** How the old app sends a password: its MD5 in lower-case hex. */
public class CryptoUtils {

    public static String encodePassword(String password) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(password.getBytes("UTF-8"))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
