/*
 * Request payload naming one entry by id, mapped for two encodings: Gson writes it under the key
 * entryId and msgpack writes it as element 0 of the message.
 */
package com.lanrovan.sdk.bindacc.protocol.request;

import org.msgpack.annotation.Index;
import org.msgpack.annotation.Message;
import org.msgpack.annotation.NotNullable;

import com.google.gson.annotations.SerializedName;

@Message
public class BAANbkEntryDisableRequest {

    /**
     * As a primitive long, this field always encodes a number, 0 if never assigned.
     */
    @Index(0)
    @NotNullable
    @SerializedName("entryId")
    public long entryId;

    @Override public String toString() {
        return "BAANbkEntryDisableRequest{" +
                "entryId=" + entryId +
                '}';
    }
}
