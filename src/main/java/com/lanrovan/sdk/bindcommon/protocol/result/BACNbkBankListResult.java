/*
 * MessagePack response carrying a status, a bank list, a last-update time, brokers and a
 * virtual-broker flag, each bound by index. mergeCache folds a cached bank list into the received
 * one. Received banks win on a matching bankId, cached-only banks are kept, and the merged list is
 * sorted by orderNo.
 */
package com.lanrovan.sdk.bindcommon.protocol.result;

import com.lanrovan.lib.extension.remote.protocol.msgpack.ResponseStatus;
import com.lanrovan.sdk.bindcommon.protocol.vo.BACNbkBank;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

import org.msgpack.annotation.Index;
import org.msgpack.annotation.Message;
import org.msgpack.annotation.NotNullable;
import org.msgpack.annotation.Optional;

import unnamed.EmptyCheck;

@Message
public class BACNbkBankListResult {

    /**
     * The index numbers define the wire layout; changing or reusing one breaks decoding of
     * messages built with the old layout.
     */
    @NotNullable
    @Index(0)
    public ResponseStatus status;

    @Optional
    @Index(1)
    public List<BACNbkBank> nbkBanks;
    @Optional
    @Index(2)
    public Long lastUptTime;
    @Optional
    @Index(3)
    public List<Broker> brokers;
    @Optional
    @Index(4)
    public Boolean hasVirtualBroker;

    @Override
    public String toString() {
        return "BACNbkBankListResult{" +
                "status=" + status +
                ", nbkBanks=" + nbkBanks +
                ", lastUptTime=" + lastUptTime +
                ", brokers=" + brokers +
                ", hasVirtualBroker=" + hasVirtualBroker +
                '}';
    }

    /**
     * Returns early on an empty or null cache, which leaves nbkBanks as received and unsorted.
     * Otherwise the received banks go in first with their bankIds recorded, and a cached bank is
     * added only when its id is not yet present. Null entries from either list are dropped.
     * Example: received ids 1 and 2 plus cached ids 2 and 3 give 1 and 2 from the server, 3 from
     * the cache, then ordered by orderNo.
     */
    public void mergeCache(List<BACNbkBank> cached){
        if(EmptyCheck.isEmpty(cached)){
            return;
        }
        List<BACNbkBank> tmp = new ArrayList<>();
        HashSet<Long> supported = new HashSet<>();
        if(!EmptyCheck.isEmpty(nbkBanks)){//server
            for (BACNbkBank bank:nbkBanks){
                if(bank==null){
                    continue;
                }
                supported.add(bank.bankId);
                tmp.add(bank);
            }
        }
        for (BACNbkBank bank:cached){
            if(bank==null){
                continue;
            }
            if(supported.contains(bank.bankId)){
                continue;
            }
            // Recording the id here also drops later duplicates within the cache itself.
            supported.add(bank.bankId);
            tmp.add(bank);
        }
        //sort
        Collections.sort(tmp, new Comparator<BACNbkBank>() {
            @Override
            public int compare(BACNbkBank lhs, BACNbkBank rhs) {
                // Ascending orderNo. Collections.sort is stable, so ties keep the
                // server-then-cache order.
                return lhs.orderNo - rhs.orderNo;
            }
        });
        nbkBanks = tmp;
    }

    @Message
    public static class Broker {

        @NotNullable
        @Index(0)
        public String id;
        @Optional
        @Index(1)
        public String name;
        @Optional
        @Index(2)
        public List<BrokerLoginType> loginTypes;
        @NotNullable
        @Index(3)
        public int orderNo;
        @Optional
        @Index(4)
        public Boolean isAvailable;
    }

    @Message
    public static class BrokerLoginType {

        @NotNullable
        @Index(0)
        public String brokerId;
        @NotNullable
        @Index(1)
        public int typeCode;
        @Optional
        @Index(2)
        public String typeName;
        @Optional
        @Index(3)
        public String compId;
        @Optional
        @Index(4)
        public Integer additionalAuth;

    }
}
