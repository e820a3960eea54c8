/*
 * Drives the main tab view from a tab configuration and checks whether the privacy agreement must
 * be shown again. Cached and fetched configs both pass through applyTabConfig, which rebuilds the
 * flags in TabConfigModel. The view is refreshed after a changed config or a failed fetch.
 */
package unnamed

import android.app.Activity
import com.android.volley.Response
import com.lanrovan.creditcardmgr.vo.TabConfigCommon
import com.lanrovan.lib.wacvolley.toolbox.WacError
import com.lanrovan.lib.wacvolley.toolbox.WacErrorListener
import java.io.Serializable
import org.json.JSONObject

/**
 * Presenter for main tab configuration and privacy flow.
 */
class TabConfigPresenter(val view: MainTabView) {

    private val store: TabConfigModel = TabConfigModel()

    fun applyCachedTabConfig() {
        val tabConfigCommon = TabConfigHelper.getTabConfig()
        applyTabConfig(tabConfigCommon)
    }

    fun fetchTabConfig() {
        store.fetchTabConfig(object : Response.Listener<TabConfigCommon> {
            override fun onResponse(tabConfigCommon: TabConfigCommon) {
                // Tabs are rebuilt only on change, but the response is cached under
                // tabCommonConfig either way.
                if (TabConfigHelper.isTabsChanged(tabConfigCommon)) {
                    applyTabConfig(tabConfigCommon)
                    view.refreshTabs()
                }
                MmkvStoreManager.getInstance().getDefaultStore().putObject("tabCommonConfig", tabConfigCommon as Serializable)
            }
        }, object : WacErrorListener() {
            override fun onErrorResponse(e: WacError?) {
                // On failure the default config replaces the cache and is applied, with an
                // unconditional refresh.
                MmkvStoreManager.getInstance().getDefaultStore().putObject(
                    "tabCommonConfig",
                    TabConfigCommon.getDefaultConfig() as Serializable
                )
                val tabConfigCommon = TabConfigCommon.getDefaultConfig()
                applyTabConfig(tabConfigCommon)
                view.refreshTabs()
            }
        })
    }

    fun applyTabConfig(tabConfigCommon: TabConfigCommon) {
        // All five flags are reset first, so an empty tab list leaves them false. The loop sets
        // only tabFlagD, and only for an exact 首页 title.
        store.tabFlagE = false
        store.tabFlagB = false
        store.tabFlagA = false
        store.tabFlagC = false
        store.tabFlagD = false
        for (bean in tabConfigCommon.getTabs()) {
            if ("首页" == bean.getTitle()) {
                store.tabFlagD = true
            }
        }
    }

    fun checkPrivacyVersion(context: Activity) {

        //版本未变更, 不需要重新弹出
        val url = UrlRouter.getInstance(context)
        url.route("nt://sdk-user/getPrivacyAgreementVersion", context, object : RouterCallback {
            override fun onDone(json: String) {
                try {
                    val `object` = JSONObject(json)
                    val version = `object`.optInt("version")
                    // optInt gives 0 when version is absent, and the stored default is -1. So a
                    // first check with no saved number still shows the agreement.
                    val privacyVersion = MmkvStoreManager.getInstance().getDefaultStore().getIntOrDefault(
                        "PRIVACY_VERSION_NUM",
                        -1
                    )
                    if (privacyVersion < version) {
                        val webUrl = UserAgreementManager.getPrivacyPageUrl()

                        view.showPrivacyAgreement(webUrl, version)
                    }
                } catch (e: Exception) {
                    // Malformed JSON is only logged, and the router's error callback is ignored
                    // too.
                    e.printStackTrace()
                }
            }

            override fun onError(error: NeutronError) {

            }
        })
    }
}
