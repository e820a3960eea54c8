package unnamed;

/**
 * Card actions of the credit guard list.
 */
public interface CreditGuardCallback {
    void updateCard(String bamCode, Object account);

    void deleteCard(Long billId);
}
