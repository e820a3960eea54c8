/*
 * Msgpack response with a status that must not be null, plus optional detailed entries and a
 * last-update time, each bound to its wire position by @Index.
 */
package com.lanrovan.sdk.ebanklogin.protocol.result.bank;

import com.lanrovan.lib.extension.remote.protocol.msgpack.ResponseStatus;
import com.lanrovan.sdk.bindcommon.protocol.vo.BACNbkDetailedEntry;

import java.util.List;

import org.msgpack.annotation.Index;
import org.msgpack.annotation.NotNullable;
import org.msgpack.annotation.Optional;

public class BAAEntryListResult extends BAABankBaseResult<BAAEntryListResult> {
    @Index(0)
    @NotNullable
    public ResponseStatus status;
    @Index(1)
    @Optional
    public List<BACNbkDetailedEntry> entries;
    @Index(2)
    @Optional
    public Long lastUptTime;
}
