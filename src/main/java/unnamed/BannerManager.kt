/*
 * Keeps one shared BannerManager that holds a map of CacheEntry values by key and starts a
 * BannerLoader for each entry it is given, either refreshing it when needed or fetching it with
 * caller listeners. loadBanners reads the banner list for a path through a fresh BannerLoader, and
 * handleBannerClick opens a banner's link and logs a click event. setBannerMessages must run
 * before the add methods store anything, since the map starts as null.
 */
package unnamed

import android.app.Activity
import android.support.v4.app.FragmentActivity

import com.android.volley.Response
import com.lanrovan.creditcardmgr.ui.banner.BannerData
import com.lanrovan.creditcardmgr.ui.banner.BannerList
import com.lanrovan.lib.wacvolley.toolbox.WacErrorListener

class BannerManager {
    /**
     * Null until setBannerMessages runs; after that the add methods put into this same map object.
     */
    private var bannerMessages: HashMap<String, CacheEntry>? = null

    /**
     * Get interested page bannerMessages
     */
    fun getBannerMessages(): HashMap<String, CacheEntry>? {
        return bannerMessages
    }

    /**
     * Set banner messages and refresh the banners of each entry
     * @param arrayList
     */
    fun setBannerMessages(arrayList: HashMap<String, CacheEntry>) {
        bannerMessages = arrayList
        for (key in arrayList.keys) {
            BannerLoader(arrayList[key]?.key, arrayList[key]?.timestamp!!, arrayList[key]?.extra).refreshIfNeeded()
        }
    }

    /**
     * Add new interested page
     * @param key
     * @param bannerMessage
     */
    fun addBannerMessage(key: String, bannerMessage: CacheEntry) {
        // Skipped while the map is null, though the refresh below still runs.
        bannerMessages?.put(key, bannerMessage)
        BannerLoader(bannerMessage.key, bannerMessage.timestamp, bannerMessage.extra).refreshIfNeeded()
    }

    fun addAndFetchBanner(key: String, bannerMessage: CacheEntry, lisener: Response.Listener<BannerList>, errorListener: WacErrorListener) {
        bannerMessages?.put(key, bannerMessage)
        BannerLoader(bannerMessage.key, bannerMessage.timestamp, bannerMessage.extra).loadBanners(lisener, errorListener)
    }

    /**
     * Get the banners in given page path
     * @return arraylist of banners in given path. null if no available
     */
    fun loadBanners(urlPath: String): ArrayList<BannerData>? {
        val loader = BannerLoader(urlPath)
        // Returns null when the loader has no banner list, rather than an empty list.
        val banners = loader.getBanners() ?: return null
        return banners.list
    }

    fun handleBannerClick(activity: Activity?, banner: BannerData?) {
        UrlRouter2.openUrl(activity, banner?.linkUrl)
        val params = HashMap<String, String>()
        // A null banner or id gives the string "null" here.
        params["bannerid"] = banner?.id.toString()
        EventTracker2.logEventWithParams("MAIN_BANNER_PEIZHI", params)
    }

    fun handleBannerClick(activity: FragmentActivity?, banner: BannerData?) {
        UrlRouter2.openUrl(activity as Activity?, banner?.linkUrl)
        val params = HashMap<String, String>()
        params["bannerid"] = banner?.id.toString()
        EventTracker2.logEventWithParams("MAIN_BANNER_PEIZHI", params)
    }

    companion object {
        private var sInstance: BannerManager? = null

        val instance: BannerManager
            get() {
                // Created on first access and returned on every later call.
                if (sInstance == null) {
                    sInstance = BannerManager()
                }
                return sInstance as BannerManager
            }
    }
}
