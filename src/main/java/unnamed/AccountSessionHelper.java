/*
 * Reads the login flag and user name from the shared AccountSession singleton.
 */
package unnamed;

public class AccountSessionHelper {
    public boolean isLoggedIn() {
        return AccountSession.getInstance().isLoggedIn();
    }

    public String getAccountName() {
        return AccountSession.getInstance().getAccount().getUserName();
    }
}
