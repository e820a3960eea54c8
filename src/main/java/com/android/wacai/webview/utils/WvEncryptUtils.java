package com.android.wacai.webview.utils;

import java.security.MessageDigest;

/**
 * Encryption Utils
 *
 */
public final class WvEncryptUtils {

  private WvEncryptUtils() {
  }

  private static final char[] hexDigits = "0123456789abcdef".toCharArray();

  private static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

  /**
   * Digest a string using SHA1 algorithm
   *
   * @param str input string
   * @return lowercase hex digest or the param str if exception occurs
   */
  public static String SHA1(String str) {
    try {
      MessageDigest md = MessageDigest.getInstance("SHA1");
      final byte[] bytes = md.digest(str.getBytes());
      StringBuilder sb = new StringBuilder(bytes.length * 2);
      for (byte b : bytes) {
        // Each byte becomes two lowercase hex chars, high nibble first. Masking with 0xf drops
        // sign extension, so byte -1 gives "ff".
        sb.append(HEX_DIGITS[(b >> 4) & 0xf]);
        sb.append(HEX_DIGITS[b & 0xf]);
      }
      return sb.toString();
    } catch ( Exception e ) {
      e.printStackTrace();
    }
    // On any failure the input itself is returned, not a digest.
    return str;
  }

}
