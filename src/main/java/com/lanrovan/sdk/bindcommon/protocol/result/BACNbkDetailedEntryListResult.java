/*
 * Concrete response envelope whose data payload holds detailed entries, broker detailed entries
 * and a last-update time. Fixing BACBaseResult's type parameter in this subclass lets Gson resolve
 * the payload type.
 */
package com.lanrovan.sdk.bindcommon.protocol.result;

import com.google.gson.annotations.SerializedName;
import com.lanrovan.sdk.bindcommon.protocol.vo.BACBrokerDetailedEntry;
import com.lanrovan.sdk.bindcommon.protocol.vo.BACNbkDetailedEntry;

import java.util.List;

public class BACNbkDetailedEntryListResult extends BACBaseResult<BACNbkDetailedEntryListResult.Data> {

    public class Data {
        @SerializedName("entries")
        public List<BACNbkDetailedEntry> entries;
        @SerializedName("lastUptTime")
        public Long lastUptTime;
        @SerializedName("brokerDetailedEntries")
        public List<BACBrokerDetailedEntry> brokerDetailedEntries;

        /**
         * The label uses the outer class name, but only the payload fields are printed.
         */
        @Override
        public String toString() {
            return "BACNbkDetailedEntryListResult{" +
                    "entries=" + entries +
                    ", lastUptTime=" + lastUptTime +
                    ", brokerDetailedEntries=" + brokerDetailedEntries +
                    '}';
        }
    }
}
