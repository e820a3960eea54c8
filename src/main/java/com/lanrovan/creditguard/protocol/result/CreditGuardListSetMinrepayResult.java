package com.lanrovan.creditguard.protocol.result;

import com.lanrovan.creditguard.protocol.vo.Status;

public class CreditGuardListSetMinrepayResult {
    public Status status;
    public boolean setResult;
}
