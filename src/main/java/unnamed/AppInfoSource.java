package unnamed;

/** The host app's identity as the service registry hands it to the SDKs. */
public interface AppInfoSource {
    String getAppId();

    String getChannel();

    String getDeviceId();

    String getUserId();

    String getVersionCode();

    String getSessionToken();
}
