package com.lanrovan.creditguard.protocol.result;

import com.lanrovan.creditguard.protocol.vo.CreditGuardDetail;
import com.lanrovan.creditguard.protocol.vo.Status;

import java.util.List;

public class CreditGuardDetailResult {
    public Status status;
    public List<CreditGuardDetail> creditGuardDetailList;
    public Long lastUpdateTime;
}
