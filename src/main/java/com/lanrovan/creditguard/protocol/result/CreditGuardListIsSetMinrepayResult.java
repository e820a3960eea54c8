package com.lanrovan.creditguard.protocol.result;

import com.lanrovan.creditguard.protocol.vo.Status;

public class CreditGuardListIsSetMinrepayResult {
    public Status status;
    public boolean isSet;
}
