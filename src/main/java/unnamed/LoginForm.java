package unnamed;

/**
 * What a web login page's form sent: the account, its password, the session the page left and
 * the page's extra data.
 */
public class LoginForm {
    public String username;
    public String password;
    public String sessionData;
    public String extraData;
}
