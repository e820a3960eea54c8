package unnamed;

/**
 * Host of a finance web page: told when the page goes to the login page or to the payment result.
 */
public interface WebPageListener {
    void onLoadLoginUrl();

    void onLoadPaySuccessUrl();
}
