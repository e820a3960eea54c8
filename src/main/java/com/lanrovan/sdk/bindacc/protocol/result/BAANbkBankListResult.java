/*
 * Bank-list reply decoded by msgpack as a positional array: element 0 is a status, followed by
 * optional banks, an update time, brokers with their login types, and a virtual-broker flag. It
 * has no Gson envelope and no Gson key names. mergeCache unions the received banks with a cached
 * list keyed by bankId, prefers the server entries, and sorts the outcome by orderNo.
 */
package com.lanrovan.sdk.bindacc.protocol.result;

import com.lanrovan.lib.extension.remote.protocol.msgpack.ResponseStatus;
import com.lanrovan.sdk.bindacc.protocol.vo.BAANbkBank;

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

import unnamed.CollectionUtils;

@Message
public class BAANbkBankListResult {

    @Index(0)
    @NotNullable
    public ResponseStatus status;

    @Index(1)
    @Optional
    public List<BAANbkBank> nbkBanks;

    /**
     * Boxed types on the optional positions let an absent element come through as null instead of
     * a primitive default.
     */
    @Index(2)
    @Optional
    public Long lastUptTime;

    @Index(3)
    @Optional
    public List<Broker> brokers;

    @Index(4)
    @Optional
    public Boolean hasVirtualBroker;

    @Override
    public String toString() {
        return "BAANbkBankListResult{" +
                "status=" + status +
                ", nbkBanks=" + nbkBanks +
                ", lastUptTime=" + lastUptTime +
                ", brokers=" + brokers +
                ", hasVirtualBroker=" + hasVirtualBroker +
                '}';
    }

    /**
     * bank合并策略： 收到新银行列表后，需要bank列表取并集。以bankId不同为条件
     */
    public void mergeCache(List<BAANbkBank> cacheList) {
        // A null or empty cache leaves nbkBanks as received.
        if (!CollectionUtils.isEmpty(cacheList)) {
            List<BAANbkBank> newList = new ArrayList<>();
            // Holds the bankIds already placed. All non-null server banks are kept, even with
            // repeated ids, while a cached bank is added only when its id is still unseen.
            final Set<Long> set = new HashSet<>();
            if (!CollectionUtils.isEmpty(nbkBanks)) {
                for (BAANbkBank bank : nbkBanks) {//服务端的
                    if (bank != null) {
                        set.add(bank.bankId);
                        newList.add(bank);
                    }
                }
            }
            for (BAANbkBank bank : cacheList) { //本地的
                if (bank != null && !set.contains(bank.bankId)) {//服务端没有本地有，则合并
                    set.add(bank.bankId);
                    newList.add(bank);
                }
            }
            // Sorts by ascending orderNo with a stable sort. For example, with distinct ids,
            // server [X(5)] plus cache [Y(5), Z(1)] yields [Z(1), X(5), Y(5)].
            Collections.sort(newList, new Comparator<BAANbkBank>() {
                @Override public int compare(BAANbkBank o1, BAANbkBank o2) {
                    return o1.orderNo - o2.orderNo;
                }
            });
            nbkBanks = newList;
        }
    }

    /**
     * Broker entry inside the bank-list reply, read by position. The id and the primitive orderNo
     * are the required positions.
     */
    @Message
    public static class Broker {

        @Index(0)
        @NotNullable
        public String id;

        @Index(1)
        @Optional
        public String name;

        @Index(2)
        @Optional
        public List<BrokerLoginType> loginTypes;

        @Index(3)
        @NotNullable
        public int orderNo;

        @Index(4)
        @Optional
        public Boolean isAvailable;
    }

    /**
     * One login option of a broker; brokerId and typeCode are required positions, and the
     * remaining positions may be absent.
     */
    @Message
    public static class BrokerLoginType {

        @Index(0)
        @NotNullable
        public String brokerId;

        @Index(1)
        @NotNullable
        public int typeCode;

        @Index(2)
        @Optional
        public String typeName;

        @Index(3)
        @Optional
        public String compId;

        @Index(4)
        @Optional
        public Integer additionalAuth;
    }
}
