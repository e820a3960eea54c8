package unnamed;

import com.lanrovan.android.ccmloginregister.bridge.CcmLoginBridge;

/**
 * Holds the bridge of the login that is running, between its launcher and its screens.
 */
public class BridgeHolder {

    private static final BridgeHolder INSTANCE = new BridgeHolder();

    private CcmLoginBridge bridge;

    public static BridgeHolder getInstance() {
        return INSTANCE;
    }

    public CcmLoginBridge getBridge() {
        return bridge;
    }

    public void setBridge(CcmLoginBridge bridge) {
        this.bridge = bridge;
    }
}
