package unnamed;

/**
 * Settings of the host that runs the online-bank SDK. The app type is this credit-card app's
 * platform number, 20 (the one ServiceBridgeImpl reports).
 */
public class SdkConfig {

    private static final SdkConfig INSTANCE = new SdkConfig();

    private int appType = 20;

    public static SdkConfig getInstance() {
        return INSTANCE;
    }

    public int getAppType() {
        return appType;
    }
}
