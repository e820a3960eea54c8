/*
 * Request payload holding one long timestamp, which Gson writes under the key lastModifyTime;
 * because the class is Serializable, it can also pass through Java object serialization.
 */
package com.lanrovan.sdk.bindacc.protocol.request;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class BAABrokerListRequest implements Serializable {

    @SerializedName("lastModifyTime")
    public long lastModifyTime;

    @Override public String toString() {
        return "BAABrokerListRequest{" +
                "lastModifyTime=" + lastModifyTime +
                '}';
    }
}
