/*
 * Process-wide singleton that holds one AccountListener, so the code that sets it and the code
 * that later reads it share the same reference.
 */
package unnamed;

public class AccountListenerHolder {
    /**
     * Null until setAccountListener is called; each later call replaces the listener.
     */
    private AccountListener accountListener;
    private static final AccountListenerHolder INSTANCE = new AccountListenerHolder();

    public static AccountListenerHolder getInstance() {
        return INSTANCE;
    }

    private AccountListenerHolder() {

    }

    public AccountListener getAccountListener() {
        return accountListener;
    }

    public void setAccountListener(AccountListener accountListener) {
        this.accountListener = accountListener;
    }
}
