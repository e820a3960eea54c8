/*
 * Answers host-info queries for an SDK by reading the current account session, the debug flag, a
 * global serial lookup and the host SDK manager on every call, keeping no state of its own.
 */
package unnamed;

public class SessionInfoProvider implements HostInfo {
    @Override
    public boolean isDebug() {
        return WebUrls.debugMode;
    }

    @Override
    public long getTimestamp() {
        return AccountSession.getInstance().getAccount().getUid();
    }

    @Override
    public String getAppId() {
        return String.valueOf(AccountSession.getInstance().getAccount().getUid());
    }

    @Override
    public String getChannel() {
        return AccountSession.getInstance().getToken();
    }

    @Override
    public String getDeviceId() {
        return AccountSession.getInstance().getRefreshToken();
    }

    @Override
    public String getAppVersion() {
        return AppGlobals.getSdCardSerialNumber();
    }

    @Override
    public boolean isLoggedIn() {
        // Read live from the session each time, so it follows logins and logouts without caching.
        return AccountSession.getInstance().isLoggedIn();
    }

    @Override
    public String getUserId() {
        // The signed-in user's id; empty when nobody is signed in.
        AccountSession session = AccountSession.getInstance();
        return session.isLoggedIn() ? String.valueOf(session.getAccount().getUid()) : "";
    }

    @Override
    public String getToken() {
        // The session's current token, read on each call.
        return AccountSession.getInstance().getToken();
    }

    @Override
    public String getPlatform() {
        // The host SDK manager's version code, turned into text.
        return String.valueOf(HostSdkManager.getInstance().getVersionCode());
    }
}
