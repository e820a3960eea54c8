/*
 * Holds an encrypted password string and a public key id, both filled by the constructor.
 */
package com.lanrovan.sdk.ebanklogin.protocol.vo.bank;

public class BAABankEncryptInfo {

    public BAABankEncryptInfo(String psw, String publicId) {
        this.encryptPsw = psw;
        this.publicId = publicId;
    }

    public String encryptPsw;
    public String publicId;
}
