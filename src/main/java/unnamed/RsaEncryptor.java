/*
 * Encrypts a string with an RSA public key. The UTF-8 bytes are split into 117-byte chunks, each
 * chunk is encrypted with PKCS#1 v1.5 padding, and the ciphertext blocks are joined and
 * Base64-encoded. The key is picked once, when the class loads, from HostSdkManager's debug flag,
 * so host info must be available before the class is first used.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA的加密工具类
 **/
public class RsaEncryptor {

    private static String publicKey = HostSdkManager.getInstance().getHostInfo().isDebug() ?
            "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCp0sTCB3/jToSqE8lIUWa1B7Ggoh6+1zjzMcmqCjaxmRu1EuXcluzQmlNy8T9BcQECkWXzVAS7k78pK7wXGEOVB2qJbjpIiGGJmN+YbqRhGhr4w5rFQ8bId4tTZ5emxGkc/YyRsUhCaq6swplbkrrodeQ/q3ZhHaI+6IGprnIuowIDAQAB" :
            "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCkBcW8k0A3WPppKR/m7ihYLegO7eZYQjKRH0J78x6OIaolPhQB2vHyV7Kyx9g+qBhec6W/Fla6CQ8BKMi45NZXr7vmALsUe1dKtk2NWT/ZRlssVBFUowZ5aNggGDKQsxCxK2I3MkbPvV7zWj6FFYdbYQLhPZo+HN2gz7LK20UDGQIDAQAB";

    /**
     * PKCS#1 v1.5 padding takes 11 bytes of each block, so 117 matches a 128-byte modulus.
     */
    private static final int RSA_INPUT_LENGTH = 117;

    public static byte[] encryptChunked(byte[] plainTextData, String publicKey) throws Exception {

        byte[] keyBytes = Base64Encoder2.decode(publicKey);
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        PublicKey key = keyFactory.generatePublic(keySpec);

        // 对数据加密
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);

        int inputLen = plainTextData.length;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int offSet = 0;
        byte[] cache;
        int i = 0;
        // 对数据分段加密
        while (inputLen - offSet > 0) {
            // For 300 input bytes the loop encrypts 117, 117 and 66 bytes at offsets 0, 117 and
            // 234; offset 351 then ends the loop, and the output is three blocks back to back.
            // Empty input gives no blocks and an empty result.
            if (inputLen - offSet > RSA_INPUT_LENGTH) {
                cache = cipher.doFinal(plainTextData, offSet, RSA_INPUT_LENGTH);
            } else {
                cache = cipher.doFinal(plainTextData, offSet, inputLen - offSet);
            }
            out.write(cache, 0, cache.length);
            i++;
            offSet = i * RSA_INPUT_LENGTH;
        }
        byte[] encryptedData = out.toByteArray();
        out.close();
        return encryptedData;
    }

    public static String encrypt(String data) throws Exception {
        byte[] encryptedData = encryptChunked(data.getBytes("utf-8"), publicKey);
        return Base64Encoder2.encode(encryptedData);
    }
}
