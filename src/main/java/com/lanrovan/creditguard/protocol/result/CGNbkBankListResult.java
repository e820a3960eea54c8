package com.lanrovan.creditguard.protocol.result;

import com.lanrovan.creditguard.protocol.vo.CGNbkBank;
import com.lanrovan.creditguard.protocol.vo.Status;

import java.util.List;

public class CGNbkBankListResult {
    public Status status;
    public List<CGNbkBank> nbkBanks;
    public long lastUptTime;
}
