package unnamed;

/**
 * Settings of the analytics tracker: the app name and server it reports to, whether QA logs are
 * also sent, and the session the events belong to.
 */
public final class AnalyticsSession {
    private final String appName;
    private final String serverUrl;
    private final boolean qaMode;
    private final String sessionId;

    public AnalyticsSession(String appName, String serverUrl, boolean qaMode, String sessionId) {
        this.appName = appName;
        this.serverUrl = serverUrl;
        this.qaMode = qaMode;
        this.sessionId = sessionId;
    }

    public String getAppName() {
        return appName;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public boolean isQaMode() {
        return qaMode;
    }

    public String getSessionId() {
        return sessionId;
    }
}
