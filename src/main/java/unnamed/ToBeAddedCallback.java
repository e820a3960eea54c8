package unnamed;

import com.lanrovan.creditguard.protocol.vo.CreditGuardListToBeAdded;

/**
 * Adds a card the list offers as still to be guarded.
 */
public interface ToBeAddedCallback {
    void addToBeAdded(CreditGuardListToBeAdded obj, String cardNo);
}
