package com.lanrovan.creditguard.protocol.result;

import com.lanrovan.creditguard.protocol.vo.DepositBank;
import com.lanrovan.creditguard.protocol.vo.Status;

import java.util.List;

public class DepositBankListResult {
    public Status status;
    public List<DepositBank> depositBanks;
    public long lastUpdateTime;
}
