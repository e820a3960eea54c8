/*
 * Reply to a broker-list query: Gson fills the inherited envelope and a Data payload holding a
 * modification time, the broker list and a flag. Data also carries msgpack indices, so it can be
 * packed as a positional array. Data.mergeCache combines the freshly received brokers with a
 * cached list, keeps the server entry when a brokerId appears in both, and then reorders the
 * result by orderNo.
 */
package com.lanrovan.sdk.bindacc.protocol.result;

import com.lanrovan.sdk.bindacc.protocol.vo.BAABroker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.msgpack.annotation.Index;
import org.msgpack.annotation.Message;
import org.msgpack.annotation.NotNullable;
import org.msgpack.annotation.Optional;

import com.google.gson.annotations.SerializedName;

import unnamed.CollectionUtils;

/**
 * Subclassing fixes T, so Gson can resolve data as BAABrokerListResult.Data.
 */
public class BAABrokerListResult extends BAABaseResult<BAABrokerListResult.Data> {

    @Message
    public static class Data {

        @Index(0)
        @NotNullable
        @SerializedName("lastModTime")
        public long lastModTime;

        @Index(1)
        @Optional
        @SerializedName("brokers")
        public List<BAABroker> brokers;

        @Index(2)
        @Optional
        @SerializedName("isSupperVirtualBroker")
        public boolean isSupperVirtualBroker;

        /**
         * broker合并策略： 收到新投行列表后，需要和缓存中列表取并集。以brokerId不同为条件
         */
        public void mergeCache(List<BAABroker> cacheList) {
            // A null or empty cache leaves brokers exactly as received, even when it is null.
            if (!CollectionUtils.isEmpty(cacheList)) {
                List<BAABroker> newList = new ArrayList<>();
                // Records the brokerIds placed so far. Every non-null server broker is kept,
                // including repeated ids, and a cached broker joins only when its id has not been
                // seen.
                final Set<String> set = new HashSet<>();
                if (!CollectionUtils.isEmpty(brokers)) {
                    for (BAABroker broker : brokers) {//服务端的
                        if (broker != null) {
                            set.add(broker.brokerId);
                            newList.add(broker);
                        }
                    }
                }
                for (BAABroker broker : cacheList) { //本地的
                    if (broker != null && !set.contains(broker.brokerId)) {//服务端没有本地有，则合并
                        set.add(broker.brokerId);
                        newList.add(broker);
                    }
                }
                // Sorts by ascending orderNo; the sort is stable. For example, server [A(2)] and
                // cache [A(1), B(1)] give [A(2), B(1)] before sorting and [B(1), A(2)] after it.
                Collections.sort(newList, new Comparator<BAABroker>() {
                    @Override public int compare(BAABroker o1, BAABroker o2) {
                        return o1.orderNo - o2.orderNo;
                    }
                });
                // The field now points to a new list, and the list object received from the server
                // is left unchanged.
                brokers = newList;
            }
        }

        @Override public String toString() {
            return "Data{" +
                    "lastModTime=" + lastModTime +
                    ", brokers=" + brokers +
                    ", isSupperVirtualBroker=" + isSupperVirtualBroker +
                    '}';
        }
    }
}
