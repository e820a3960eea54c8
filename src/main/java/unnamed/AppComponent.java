package unnamed;

/**
 * The app's shared parts as the push receivers reach them (AppContext.getComponent()): the push
 * manager, which keeps the ids the push services gave this device in the app profile.
 */
public class AppComponent {
    static final String CLIENT_ID = "push_client_id";
    static final String REG_ID = "push_reg_id";
    private static final AppComponent INSTANCE = new AppComponent();
    private final PushIds pushManager = new PushIds();

    static AppComponent get() {
        return INSTANCE;
    }

    public PushIds getPushManager() {
        return pushManager;
    }

    /** The device's push ids: the Getui client id and the Xiaomi registration id. */
    public static class PushIds {
        public void bindClientId(String clientId) {
            AppGlobals.getAppProfile().edit().putString(CLIENT_ID, clientId).apply();
        }

        public void bindRegId(String regId) {
            AppGlobals.getAppProfile().edit().putString(REG_ID, regId).apply();
        }
    }
}
