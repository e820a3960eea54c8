package unnamed;

import com.lanrovan.creditguard.protocol.vo.CGNbkBank;

/**
 * Told which online-banking bank was tapped.
 */
public interface OnBankClickListener {
    void onBankSelected(CGNbkBank bank);
}
