/*
 * Msgpack response for the import-data call: a required status at index 0 and an optional list of
 * per-import progress records at index 1.
 */
package com.lanrovan.sdk.ebanklogin.protocol.result.bank;

import com.lanrovan.lib.extension.remote.protocol.msgpack.ResponseStatus;
import com.lanrovan.sdk.bindcommon.protocol.result.BACNbkImportProgress;

import java.util.List;

import org.msgpack.annotation.Index;
import org.msgpack.annotation.NotNullable;
import org.msgpack.annotation.Optional;

/**
 * 导入数据接口返回
 */
public class BAAImportProgressResult extends BAABankBaseResult<BAAImportProgressResult> {
  @Index(0)
  @NotNullable
  public ResponseStatus status;
  // BACNbkImportProgress
  @Index(1)
  @Optional
  public List<BACNbkImportProgress> progresses;
}
