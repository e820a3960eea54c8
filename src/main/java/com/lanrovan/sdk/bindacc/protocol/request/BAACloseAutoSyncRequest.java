/*
 * Request payload with one entry id, which Gson writes under the key entryId; being a primitive
 * long, it is 0 when never set.
 */
package com.lanrovan.sdk.bindacc.protocol.request;

import com.google.gson.annotations.SerializedName;

public class BAACloseAutoSyncRequest {

    @SerializedName("entryId")
    public long entryId;

    @Override public String toString() {
        return "BAACloseAutoSyncRequest{" +
                "entryId=" + entryId +
                '}';
    }
}
