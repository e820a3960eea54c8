package unnamed;

/**
 * The older pages' name for the signed-in account: it is the AccountSession.
 */
public class UserManager {

    public static AccountSession getInstance() {
        return AccountSession.getInstance();
    }
}
