package unnamed;

/** Checks the finance session when the app comes back from the background; told whom to report to. */
public class SessionChecker {
    private SessionCheckListener listener;
    private AuthCallback authCallback;

    public void setListener(SessionCheckListener listener) {
        this.listener = listener;
    }

    public void setAuthCallback(AuthCallback authCallback) {
        this.authCallback = authCallback;
    }
}
