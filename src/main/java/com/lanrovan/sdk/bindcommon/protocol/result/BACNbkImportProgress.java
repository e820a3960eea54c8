package com.lanrovan.sdk.bindcommon.protocol.result;

import org.msgpack.annotation.Index;
import org.msgpack.annotation.Message;
import org.msgpack.annotation.NotNullable;
import org.msgpack.annotation.Optional;

/**
 * Import progress of one online-bank entry: status 1 done, 2 running (processPercent), other failed.
 */
public @Message
class BACNbkImportProgress {

    @Index(0)
    @NotNullable
    public long entryId;

    @Index(1)
    @NotNullable
    public int status;

    @Index(2)
    @Optional
    public String message;

    @Index(3)
    @Optional
    public int processPercent;
}
