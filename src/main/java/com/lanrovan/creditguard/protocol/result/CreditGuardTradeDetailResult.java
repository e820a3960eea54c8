package com.lanrovan.creditguard.protocol.result;

import com.lanrovan.creditguard.protocol.vo.CreditGuardDetail;
import com.lanrovan.creditguard.protocol.vo.Status;

import java.util.List;

/**
 * The repayments the credit guard made.
 */
public class CreditGuardTradeDetailResult {
    public Status status;
    public List<CreditGuardDetail> tradeDetail;
}
