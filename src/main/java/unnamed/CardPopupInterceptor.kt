/*
 * Arms a banner popup on web pages whose URL carries ccmpoppage=1, shown when the user presses
 * back. onUrlLoad checks the query flag and a per-user boolean, registers the banner path and
 * installs a back callback. The callback re-checks both against the current page, loads the first
 * banner image with Glide and, once the bitmap arrives, shows an EventDialog and clears the
 * boolean with an expiry.
 */
package unnamed

import android.graphics.Bitmap
import android.net.Uri
import com.android.wacai.webview.WacWebViewContext
import com.android.wacai.webview.middleware.IOnWebViewUrlLoad
import com.android.wacai.webview.middleware.Stop
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.SimpleTarget

/**
 * 主 TAB 信用卡管家弹窗
 */
class CardPopupInterceptor : IOnWebViewUrlLoad {

    private val pageKey: String = "ccmpoppage"

    override fun onUrlLoad(wacWebViewContext: WacWebViewContext, url: String, stop: Stop): Boolean {
        val uri = Uri.parse(url)
        // A missing or different ccmpoppage value leaves the load untouched.
        if (uri == null || !"1".equals(uri.getQueryParameter(pageKey), ignoreCase = true)) {
            return false
        }

        // 每天只弹一次
        val handCardDetaimentShow = MmkvStoreManager.getInstance().getUserStore().getBooleanOrDefault("handCardDetaimentShow", true)
        // The flag defaults to true, so a user with no stored value gets the popup.
        if (!handCardDetaimentShow) {
            return false
        }

        val bannerPath = "/cd/banner/path/creditcardpopup";
        // Registered before the back callback reads loadBanners for the same path.
        BannerManager.instance.addBannerMessage(bannerPath, CacheEntry(bannerPath, 1L))

        wacWebViewContext.getHost().customBackFunction(object : CustomBackCallable<Boolean> {
            override fun call(): Boolean {
                return checkPopup()
            }

            // Both checks are repeated because the flag may have been cleared, or the page
            // changed, after the original load.
            private fun checkPopup(): Boolean {
                //再次判定
                if (!MmkvStoreManager.getInstance().getUserStore().getBooleanOrDefault("handCardDetaimentShow", true)) {
                    return false
                }
                var webView = wacWebViewContext.getWebView()
                val currentUrl = webView.getCurrentUrl()
                if (StringUtils2.isNullOrEmpty(currentUrl)) {
                    return false
                }
                val uri = Uri.parse(currentUrl)
                if (uri == null || !"1".equals(uri.getQueryParameter(pageKey), ignoreCase = true)) {
                    return false
                }

                // Returns true as soon as a banner exists, before the image has loaded, and false
                // when there is none.
                if (BannerManager.instance.loadBanners(bannerPath)?.size?:0 > 0){
                    val rm = Glide.with(webView.getContext())
                    val url = BannerManager.instance.loadBanners(bannerPath)?.get(0)?.imgUrl
                    rm.load(url)
                        .asBitmap()
                        .skipMemoryCache(false)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into(object : SimpleTarget<Bitmap>() {
                            override fun onResourceReady(
                                resource: Bitmap,
                                glideAnimation: GlideAnimation<in Bitmap>
                            ) {
                                // If the host has lost its context, nothing is shown and the flag
                                // stays set, so a later back press tries again.
                                if (wacWebViewContext.getHost().getAndroidContext() == null) {
                                    return
                                }

                                // The banner is read again after loading, and a missing id falls
                                // back to 0.
                                val banner = BannerManager.instance.loadBanners(bannerPath)?.get(0)

                                val dlg: EventDialog = EventDialog(
                                    wacWebViewContext.getHost().getAndroidContext(),
                                    banner?.id ?: 0
                                )
                                dlg.setListener(PopupDismissListener())

                                dlg.setCanceledOnTouchOutside(true)
                                dlg.setCancelable(true)
                                val uri = banner?.linkUrl

                                dlg.setEventAction(uri)
                                dlg.setBitmap(resource)

                                // The flag is cleared only after the dialog shows, with an expiry
                                // of 24*60*60 = 86,400.
                                dlg.show()

                                //隔一天弹一次
                                MmkvStoreManager.getInstance().getUserStore()
                                    .putBooleanWithExpiry("handCardDetaimentShow", false, (24 * 60 * 60).toLong());
                            }
                        })

                    return true
                }
                return false
            }
        })
        // Always false, so the page load proceeds whatever was armed.
        return false
    }
}
