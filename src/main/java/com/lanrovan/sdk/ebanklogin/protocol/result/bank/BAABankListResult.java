/*
 * Carries a bank-list response that msgpack decodes by field index, and merges a locally cached
 * bank list into it. mergeCache puts the network entries first and then adds cached entries whose
 * bankId is not already present. It then sorts the combined list by orderNo and replaces nbkBanks
 * with it.
 */
package com.lanrovan.sdk.ebanklogin.protocol.result.bank;

import com.lanrovan.lib.extension.remote.protocol.msgpack.ResponseStatus;
import com.lanrovan.sdk.bindcommon.protocol.vo.BACNbkBank;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.msgpack.annotation.Index;
import org.msgpack.annotation.NotNullable;
import org.msgpack.annotation.Optional;

import unnamed.EmptyCheck;

public class BAABankListResult extends BAABankBaseResult<BAABankListResult> {
    @Index(0)
    @NotNullable
    public ResponseStatus status;
    @Index(1)
    @Optional
    public List<BACNbkBank> nbkBanks;
    @Index(2)
    @Optional
    public Long lastUptTime;
    @Index(3)
    @Optional
    public boolean selectSavePwd;

    // 合并网络数据和缓存数据, 并排序
    public void mergeCache(List<BACNbkBank> cacheBanks) {
        // When the cache is empty, nbkBanks is left exactly as received, and no sort runs.
        if(EmptyCheck.isEmpty(cacheBanks)) {
            return;
        }
        List<BACNbkBank> combinedBanks = new ArrayList<>();
        Set<Long> bankIds = new HashSet();
        if (!EmptyCheck.isEmpty(nbkBanks)) {
            for (BACNbkBank bank: nbkBanks) {
                if (bank == null) {
                    continue;
                }
                // The ids of network banks are recorded first, so that the cache pass can
                // recognise duplicates.
                bankIds.add(bank.bankId);
                combinedBanks.add(bank);
            }
        }
        for (BACNbkBank bank: cacheBanks) {
            if (bank == null) {
                continue;
            }
            // Network entries win on a shared bankId. If the server list already has bankId 7, a
            // cached bank 7 is dropped, and a second cached 7 is skipped too.
            if (!bankIds.contains(bank.bankId)) {
                bankIds.add(bank.bankId);
                combinedBanks.add(bank);
            }
        }
        Collections.sort(combinedBanks, new Comparator<BACNbkBank>() {
            @Override
            public int compare(BACNbkBank lhs, BACNbkBank rhs) {
                // Sorts by ascending orderNo. Collections.sort is stable, so entries with equal
                // orderNo keep the network-then-cache order.
                return lhs.orderNo - rhs.orderNo;
            }
        });
        // nbkBanks now refers to a new list, and null entries from either source are not carried
        // into it.
        nbkBanks = combinedBanks;
    }
}
