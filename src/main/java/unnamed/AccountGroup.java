package unnamed;

import com.lanrovan.sdk.bindacc.protocol.vo.BAABroker;
import com.lanrovan.sdk.bindacc.protocol.vo.BAANbkBank;

import java.util.List;

/**
 * The lists of the choose-account screen; either may be null (not loaded or not shown).
 */
public class AccountGroup {
    final List<BAABroker> brokers;
    final List<BAANbkBank> banks;

    public AccountGroup(List<BAABroker> brokers, List<BAANbkBank> banks) {
        this.brokers = brokers;
        this.banks = banks;
    }
}
