/*
 * Carries a single entry id, which Gson serializes under the JSON key entryId; toString prints the
 * id in readable form.
 */
package com.lanrovan.sdk.bindcommon.protocol.request;

import com.google.gson.annotations.SerializedName;

public class BACCloseAutoSyncRequest {

    @SerializedName("entryId")
    public long entryId;

    @Override
    public String toString() {
        return "BACCloseAutoSyncRequest" +
                "{entryId=" + entryId +
                '}';
    }
}
