package unnamed;

import com.lanrovan.creditguard.protocol.vo.DepositBank;

/**
 * Told which repayment bank was picked in the bank list.
 */
public interface DepositBankCallback {
    void onBankSelected(DepositBank depositBank);
}
