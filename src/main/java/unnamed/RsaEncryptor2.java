/*
 * Encrypts text with an RSA public key given as a PEM or bare Base64 string, and returns the
 * ciphertext as Base64.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA加密
 */
public class RsaEncryptor2 {
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private RsaEncryptor2() {}

    /**
     * 使用公钥加密 数据
     *
     * @param content   待加密的文本
     * @param publicKey 公钥
     * @return 加密后信息的base64编码
     * @throws GeneralSecurityException
     * @throws UnsupportedEncodingException
     */
    public static String encryptWithPublicKey(String content, String publicKey) throws GeneralSecurityException, UnsupportedEncodingException {

        // 生成公钥，并处理一些pem格式错误
        byte[] keyBytes = Base64Encoder2.decode(stripPemHeaders(publicKey));
        // The decoded bytes must form an X.509 SubjectPublicKeyInfo structure, the body of a
        // standard PEM public key; anything else makes generatePublic throw.
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(keyBytes);
        RSAPublicKey pubKey = (RSAPublicKey) keyFactory.generatePublic(x509KeySpec);

        // PKCS#1 v1.5 padding limits a single call to the key's byte length minus 11, which is 245
        // bytes for a 2048-bit key; longer content makes doFinal throw.
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, pubKey);

        // The content is turned into bytes with the platform's default charset.
        byte[] bytes = cipher.doFinal(content.getBytes());

        // 转换为Base64编码
        String result = Base64Encoder2.encode(bytes);

        return result;
    }


    private static String stripPemHeaders(String pem) {
        if (!StringUtils3.isEmpty((CharSequence) pem)) {
            // Only these exact marker strings and \n characters are removed; empty input passes
            // through unchanged.
            pem = pem.replace("-----BEGIN PUBLIC KEY-----", "");
            pem = pem.replace("-----END PUBLIC KEY-----", "");
            pem = pem.replace("\n", "");
        }
        Logger2.debug("encodePublicKey", pem);
        return pem;
    }
}
