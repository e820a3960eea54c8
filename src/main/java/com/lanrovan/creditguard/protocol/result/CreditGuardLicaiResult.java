package com.lanrovan.creditguard.protocol.result;

import com.lanrovan.creditguard.protocol.vo.Finance;
import com.lanrovan.creditguard.protocol.vo.Status;

public class CreditGuardLicaiResult {
    public Status status;
    public Finance finance;
}
