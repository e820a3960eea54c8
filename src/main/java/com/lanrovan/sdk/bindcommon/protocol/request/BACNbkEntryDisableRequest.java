/*
 * Carries one entry id that can go out as MessagePack, where it is field index 0 and marked not
 * nullable, or as JSON through Gson under the key entryId.
 */
package com.lanrovan.sdk.bindcommon.protocol.request;

import com.google.gson.annotations.SerializedName;

import org.msgpack.annotation.Index;
import org.msgpack.annotation.Message;
import org.msgpack.annotation.NotNullable;

@Message
public class BACNbkEntryDisableRequest {

    @NotNullable
    @Index(0)
    @SerializedName("entryId")
    public long entryId;

    @Override
    public String toString() {
        return "BACNbkEntryDisableRequest" +
                "{entryId=" + entryId +
                '}';
    }
}
