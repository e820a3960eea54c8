/*
 * Reads the tab configuration stored under "tabCommonConfig" in the default store of
 * MmkvStoreManager, falling back to the built-in default. Callers can ask whether a newer config
 * has different tabs, whether it has expired and whether a discover tab exists.
 */
package unnamed;

import com.lanrovan.creditcardmgr.vo.TabConfigCommon;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TabConfigHelper {
    public static boolean isTabsChanged(TabConfigCommon config) {
        // An empty stored tab list always counts as changed, whatever the new config holds.
        if (CommonUtils.isCollectionEmpty(getTabConfig().getTabs())) { //如果getTabConfig().getTabs()为空，TabsBean为空
            return true;
        }
        List<TabConfigCommon.TabsBean> current = getTabConfig().getTabs();
        List<TabConfigCommon.TabsBean> newer = config.getTabs();

        if (current.size() != newer.size()) {
            return true;
        }

        // Tabs are compared only by title and position: the same titles in the same order count as
        // unchanged, even if other tab fields differ.
        Map<Integer, String> currentMap = new HashMap<>();
        Map<Integer, String> newerMap = new HashMap<>();

        for (int i = 0; i < current.size(); i++) {
            currentMap.put(i, current.get(i).getTitle());
        }

        // Sizes are equal here, so current.size() also bounds the newer list.
        for (int i = 0; i < current.size(); i++) {
            newerMap.put(i, newer.get(i).getTitle());
        }
        return !currentMap.equals(newerMap);
    }

    public static boolean isConfigExpired() {
        // Expired when the stored expiry, in epoch milliseconds like currentTimeMillis, lies in
        // the past.
        return getTabConfig().getExpireTime() < System.currentTimeMillis();
    }

    public static TabConfigCommon getTabConfig() {
        // Reads the store twice; a null result selects the default config.
        if (MmkvStoreManager.getInstance().getDefaultStore().getObject("tabCommonConfig", TabConfigCommon.class) == null) {
            return TabConfigCommon.getDefaultConfig();
        }
        return MmkvStoreManager.getInstance().getDefaultStore().getObject("tabCommonConfig", TabConfigCommon.class);

    }

    public static boolean hasDiscoverTab() {
        TabConfigCommon config = getTabConfig();
        if (CommonUtils.isCollectionEmpty(config.getTabs())) {
            return false;
        }

        for (TabConfigCommon.TabsBean tab : config.getTabs()) {
            // Only an exact title match counts as the discover tab.
            if ("发现".equals(tab.getTitle())) {
                return true;
            }
        }

        return false;
    }
}
