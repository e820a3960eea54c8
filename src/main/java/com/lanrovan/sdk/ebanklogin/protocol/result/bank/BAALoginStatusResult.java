/*
 * Msgpack response describing a login attempt. It holds a required status, then an optional task
 * id, entry id, verification challenge, bank customer phone and error code. Each field is bound to
 * a fixed wire index, so existing indexes must not be renumbered.
 */
package com.lanrovan.sdk.ebanklogin.protocol.result.bank;

import com.lanrovan.lib.extension.remote.protocol.msgpack.ResponseStatus;
import com.lanrovan.sdk.ebanklogin.protocol.vo.BAALoginVerification;

import org.msgpack.annotation.Index;
import org.msgpack.annotation.NotNullable;
import org.msgpack.annotation.Optional;

public class BAALoginStatusResult extends BAABankBaseResult<BAALoginStatusResult> {
  @Index(0)
  @NotNullable
  public ResponseStatus status;
  @Index(1)
  @Optional
  public String taskId;
  @Index(2)
  @Optional
  public Long entryId;
  @Index(3)
  @Optional
  public BAALoginVerification verification;
  @Index(4)
  @Optional
  public String bankCustomerPhone;
  @Index(5)
  @Optional
  public String errorCode;

}
