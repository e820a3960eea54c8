package com.lanrovan.creditguard.protocol.result;

import com.lanrovan.creditguard.protocol.vo.CreditGuardListToBeAdded;
import com.lanrovan.creditguard.protocol.vo.Status;

import java.util.List;

public class CreditGuardListToBeAddedResult {
    public Status status;
    public List<CreditGuardListToBeAdded> creditGuardListToBeAdded;
    public Long lastUpdateTime;
}
