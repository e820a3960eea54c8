package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lanrovan.creditcardmgr.vo.TabConfigCommon;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The main screen rebuilds its tabs only when a fetched tab config differs from the cached one,
 * and fetches again only once the cached one has expired.
 */
@RunWith(RobolectricTestRunner.class)
public class TabConfigHelperTest {

    @Test
    public void fetchedConfigIsComparedWithTheCachedOneByTabTitles() {
        MMKV.initialize(RuntimeEnvironment.getApplication());
        TabConfigCommon served = new TabConfigCommon().fromJson(
                "{\"expireSeconds\":600,\"tabs\":[{\"title\":\"首页\"},{\"title\":\"我的\"}]}");
        MmkvStoreManager.getInstance().getDefaultStore().putObject("tabCommonConfig", TabConfigCommon.getDefaultConfig());
        assertTrue(TabConfigHelper.isConfigExpired());
        assertTrue(TabConfigHelper.isTabsChanged(served));

        MmkvStoreManager.getInstance().getDefaultStore().putObject("tabCommonConfig", served);
        assertEquals(2, TabConfigHelper.getTabConfig().getTabs().size());
        assertFalse(TabConfigHelper.isConfigExpired());
        assertFalse(TabConfigHelper.isTabsChanged(new TabConfigCommon().fromJson(
                "{\"expireSeconds\":60,\"tabs\":[{\"title\":\"首页\"},{\"title\":\"我的\"}]}")));
        assertTrue(TabConfigHelper.isTabsChanged(new TabConfigCommon().fromJson(
                "{\"expireSeconds\":600,\"tabs\":[{\"title\":\"首页\"},{\"title\":\"发现\"}]}")));
    }
}
