package unnamed;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES encryption of request fields, the counterpart of EncryptUtils.decrypt: the key is the MD5
 * of the secret, the result hex text.
 */
public class AesEncryptor {

    public static String aesKey = EncryptUtils.secretKey;

    public static String encrypt(String content, String secretKey) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            SecretKeySpec sk = new SecretKeySpec(md.digest(secretKey.getBytes("utf-8")), "AES");
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.ENCRYPT_MODE, sk);
            StringBuilder hex = new StringBuilder();
            for (byte b : cipher.doFinal(content.getBytes("utf-8"))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
