package unnamed;

/**
 * How a web login page is driven: the account to fill in, the ids of its name and password
 * fields, the style sheet laid over it, the shop's page and the page reached once signed in.
 */
public class WebLoginConfig {
    public String account;
    public String userNameId;
    public String passwordId;
    public String smartCssUrl;
    public String taobaoUrl;
    public String welcomeUrl;
}
