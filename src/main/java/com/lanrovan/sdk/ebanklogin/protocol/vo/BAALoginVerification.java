/*
 * Login verification challenge for msgpack: hint text, image or text verification, timeout and a
 * refresh flag.
 */
package com.lanrovan.sdk.ebanklogin.protocol.vo;

import org.msgpack.annotation.Index;
import org.msgpack.annotation.NotNullable;
import org.msgpack.annotation.Optional;

public class BAALoginVerification {
  @Index(0)
  @Optional
  public String hintInfo;
  @Index(1)
  @Optional
  public String verificationByImg;
  @Index(2)
  @Optional
  public String verificationByText;
  // 验证码超时时间
  @Index(3)
  @Optional
  public Long verificationValidTime;
  // 验证码可刷新
  @Index(4)
  @NotNullable
  public boolean canRefresh;
  public String verifyType;
}
