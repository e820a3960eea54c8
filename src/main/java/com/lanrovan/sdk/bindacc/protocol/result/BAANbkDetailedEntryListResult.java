/*
 * Envelope for a reply listing detailed entries: the Data payload holds bank entries, broker
 * entries and an update time, each filled by Gson from its JSON key. The Data constructor takes a
 * result reference, which is stored in a field that has no Gson name.
 */
package com.lanrovan.sdk.bindacc.protocol.result;

import com.lanrovan.sdk.bindacc.protocol.vo.BAABrokerDetailedEntry;
import com.lanrovan.sdk.bindacc.protocol.vo.BAANbkDetailedEntry;

import java.util.List;

import com.google.gson.annotations.SerializedName;

/**
 * The subclass pins T to BAANbkDetailedEntryListResult.Data for Gson.
 */
public class BAANbkDetailedEntryListResult extends BAABaseResult<BAANbkDetailedEntryListResult.Data> {

    public static class Data {

        @SerializedName("entries")
        public List<BAANbkDetailedEntry> entries;

        /**
         * A boxed Long, so a reply without lastUptTime leaves this null rather than 0.
         */
        @SerializedName("lastUptTime")
        public Long lastUptTime;

        @SerializedName("brokerDetailedEntries")
        public List<BAABrokerDetailedEntry> brokerDetailedEntries;

        final BAANbkDetailedEntryListResult result;

        public Data(BAANbkDetailedEntryListResult result) {
            this.result = result;
        }

        @Override public String toString() {
            return "Data{" +
                    "entries=" + entries +
                    ", lastUptTime=" + lastUptTime +
                    ", brokerDetailedEntries=" + brokerDetailedEntries +
                    '}';
        }
    }
}
