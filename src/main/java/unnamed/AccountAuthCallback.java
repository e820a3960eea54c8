package unnamed;

/** The answer to a fund account lookup: the network failed, no account was found, or an error message. */
public interface AccountAuthCallback {
    void onAuthResult(boolean networkError, boolean notFound, String errMsg);
}
