/*
 * Lazily creates and caches MmkvStore instances: a default store, a per-user store and a clearable
 * store. In debug builds the user and clearable stores get their own MMKV IDs; otherwise both
 * getters hand back the default store. MMKV must be initialized before the first getInstance call,
 * because the constructor opens the default instance.
 */
package unnamed;

import com.tencent.mmkv.MMKV;

/**
 * @desc kv存储类
 */
public class MmkvStoreManager {

    private static MmkvStoreManager instance;
    private MmkvStore defaultStore;
    private MmkvStore userStore;
    private MmkvStore userClearStore;

    private MmkvStoreManager() {
        MMKV.defaultMMKV();
    }

    public static MmkvStoreManager getInstance() {
        if (instance == null) {
            instance = new MmkvStoreManager();
        }
        return instance;
    }

    /**
     * 返回默认存储类
     */
    public MmkvStore getDefaultStore() {
        if (defaultStore == null) {
            defaultStore = new MmkvStore(MMKV.defaultMMKV());
        }
        return defaultStore;
    }

    /**
     * isDebug 时返回按 getTimestamp 区分的存储， 否则直接返回默认存储
     */
    public MmkvStore getUserStore() {
        if (HostSdkManager.getInstance().getHostInfo().isDebug()) {
            if (userStore == null) {
                // The store ID comes from the host timestamp and stays cached until
                // resetUserStore, so a later timestamp takes effect only after logout.
                userStore = new MmkvStore(MMKV.mmkvWithID("withUser" + HostSdkManager.getInstance().getHostInfo().getTimestamp()));
                // Records the timestamp under its own string form in a separate store opened by
                // the fixed ID uiserId.
                MMKV.mmkvWithID("uiserId").putLong(HostSdkManager.getInstance().getHostInfo().getTimestamp() + "", HostSdkManager.getInstance().getHostInfo().getTimestamp());
            }
            return userStore;
        } else {
            if (defaultStore == null) {
                defaultStore = new MmkvStore(MMKV.defaultMMKV());
            }
            return defaultStore;
        }
    }

    protected void resetUserStore() {
        userStore = null;
    }


    /**
     * isDebug 时返回登出时会自动执行 clearAll 方法的存储， 否则直接返回默认存储
     */
    public MmkvStore getClearableStore() {
        if (HostSdkManager.getInstance().getHostInfo().isDebug()) {
            if (userClearStore == null) {
                userClearStore = new MmkvStore(MMKV.mmkvWithID("withUserClear"));
            }
            return userClearStore;
        } else {
            if (defaultStore == null) {
                defaultStore = new MmkvStore(MMKV.defaultMMKV());
            }
            return defaultStore;
        }
    }


    /**
     * Always returns the dedicated store, whatever the debug flag says; logout clears this one,
     * while getClearableStore hands out the default store outside debug builds.
     */
    protected MmkvStore getUserClearStore() {
        if (userClearStore == null) {
            userClearStore = new MmkvStore(MMKV.mmkvWithID("withUserClear"));
        }
        return userClearStore;
    }


}
