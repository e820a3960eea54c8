/*
 * Gson-mapped login public key response: the key text and its id, read from JSON fields of the
 * same names.
 */
package com.lanrovan.sdk.ebanklogin.protocol.result.bank;

import com.google.gson.annotations.SerializedName;

/**
 * 登录公钥接口返回的结果
 */
public class BAAPublicKeyResult extends BAABankBaseResult<BAAPublicKeyResult> {
  @SerializedName("publicKey")
  public String publicKey;

  @SerializedName("publicKeyId")
  public String publicKeyId;
}
