/*
 * Decrypts hex-encoded AES ciphertext with a key taken from the MD5 digest of a passphrase.
 * decrypt uses its parameter as the passphrase, not the static field.
 */
package unnamed;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class EncryptUtils {

    public static String secretKey = "YOUR_SECRET_KEY";

    // AES 解密：密钥取 secretKey 的 MD5，content 为十六进制密文
    public static String decrypt(String content, String secretKey) throws Exception{
        if (content == null || secretKey == null) {
            return null;
        }
        // MD5 always gives 16 bytes, so the key is 128-bit whatever the passphrase length.
        byte[] saltByte = secretKey.getBytes("utf-8");
        MessageDigest md = MessageDigest.getInstance("MD5");
        byte[] thedigest = md.digest(saltByte);
        SecretKeySpec sk = new SecretKeySpec(thedigest, "AES");
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.DECRYPT_MODE, sk);

        byte[] resultBytes = cipher.doFinal(hexToBytes(content));
        // Decoded with the platform default charset, while the passphrase was encoded as UTF-8.
        return new String(resultBytes);
    }

    private static byte[] hexToBytes(String content) {
        // Two hex digits make one byte, and an odd last digit is dropped, e.g. "0aF" gives the
        // single byte 0x0a. Non-hex characters make Integer.valueOf throw NumberFormatException.
        byte[] bytes = new byte[content.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            String s = content.substring(2 * i, 2 * i + 2);
            bytes[i] = Integer.valueOf(s, 16).byteValue();
        }
        return bytes;
    }


}
