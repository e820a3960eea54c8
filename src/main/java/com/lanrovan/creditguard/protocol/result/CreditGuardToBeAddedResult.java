package com.lanrovan.creditguard.protocol.result;

import com.lanrovan.creditguard.protocol.vo.Status;

public class CreditGuardToBeAddedResult {
    public Status status;
    public boolean addedResult;
}
