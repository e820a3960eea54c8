/*
 * Home screen for a user with no card. It inflates its layout, then wires a red header with
 * pull-to-refresh, an add-card entry, a safety-tip link, a loan banner strip and up to two bottom
 * banners from BannerManager. A CardHomePresenter holds this view as its ActionView and reports
 * back through setLoading and showEmptyView. Results leave through the host's NoCardCallback or
 * through navigators given the setActivity activity, so both setters must run before interaction.
 * Most taps act directly only on debug hosts; otherwise login starts with a LoginFrom*Callback.
 */
package com.lanrovan.creditcardmgr.ui.view

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.lanrovan.android.miragetank.MirageTankSDK
import com.lanrovan.android.miragetank.MirageTankType
import com.lanrovan.creditcardmgr.R
import com.lanrovan.creditcardmgr.app.view.CardInfoRedHeader
import com.lanrovan.creditcardmgr.app.view.HomeBannerLoanBottomItem
import com.lanrovan.creditcardmgr.ui.banner.BannerData
import com.lanrovan.creditcardmgr.vo.ListData.ListCardTopBanner

import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.HashMap

import unnamed.ActionView
import unnamed.HostSdkManager
import unnamed.AppContext
import unnamed.AppUrlHandler
import unnamed.BannerManager
import unnamed.Analytics
import unnamed.CardHomePresenter
import unnamed.LoginNavigator
import unnamed.FlagStore
import com.bumptech.glide.Glide
import unnamed.CardNavigator
import unnamed.MapUtils
import unnamed.AccountSession

/**
 * As ActionView it receives presenter results; the three showOtherServiceBanner methods ignore
 * theirs.
 */
class NoCardView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr), View.OnClickListener, ActionView {
    /**
     * Nothing is kept here: each call asks BannerManager again, and updateBottomBanners calls it many
     * times per update.
     */
    fun getBannerCardItems(): ArrayList<BannerData>? {
        // The path string selects the list BannerManager returns; a null or empty list hides the
        // bottom banner block.
        return BannerManager.instance.loadBanners( "/cd/banner/path/popbank")
    }

    /**
     * Keeps the referent, not the WeakReference; if it was already cleared, activity becomes null
     * and the navigator calls below receive null.
     */
    fun  setActivity(activity: WeakReference<Activity>){
         this.activity = activity.get()
    }



    private var downRedHeader: CardInfoRedHeader? = null
    private var tvTopSafe: View? = null
    /**
     * Set by the pull-to-refresh listener and cleared by either red-header refresh callback, so
     * only one header load runs at a time.
     */
    private var refreshing: Boolean = false
    private var swipeLayout: VeriSwipeRefreshLayout? = null
    private var callback: NoCardCallback? = null
    /**
     * Starts at 0; every assignment here sets it to 1 and nothing resets it, so after the first
     * set, handleStateChange takes the reload branch.
     */
    private var state: Int = 0
    private var activity: Activity? = null
    var homeBannerLoanBottomItem: HomeBannerLoanBottomItem? = null
    private var viewCache: HashMap<Int, View>? = null

    /**
     * Assigned once in init from the constructor argument; used for Glide loads and the
     * security-statement screen.
     */
    internal var context: Context

    override fun showOtherServiceBannerList(noCardConfigurableItems: ArrayList<ListCardTopBanner.OtherServiceBannersBean>) {

    }

    private val inflater: LayoutInflater
    private val bindHelper: CardHomePresenter

    init {
        // Order matters: the layout must be inflated before initViews looks up children, and
        // setupListeners needs downRedHeader and swipeLayout, which initViews assigns.
        this.context = context
        inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.activity_no_card_examine, this)

        // The presenter gets this view as its ActionView, so its results arrive through setLoading
        // and showEmptyView.
        bindHelper = CardHomePresenter(this)

        initViews()
        setupListeners()
    }

    /**
     *设置 贷款banner
     */
    fun setHomeLoan(list: ArrayList<BannerData>?) {
        homeBannerLoanBottomItem?.setBannerData(list)
    }

    /**
     * 更新 底部banner
     */
    fun updateBottomBanners() {

        // Pending in MirageTankSDK hides the block even when banners exist.
        if (getBannerCardItems() == null || getBannerCardItems()?.size == 0 || MirageTankSDK.getMirageTankType() === MirageTankType.Pending){
            findCachedView(R.id.llBottomHandleCard)!!.setVisibility(View.GONE);//没有数据时隐藏
        } else {
            (findCachedView(R.id.llBottomHandleCard)!! as LinearLayout).visibility = View.VISIBLE

            // Example: with one banner, row 2 is hidden and row 1 shows item 0; with two or more,
            // row 2 shows again with item 1. Items past index 1 are not shown.
            if (getBannerCardItems()!!.size >= 1){
                (findCachedView(R.id.rlBottomHandleBanner2)!! as RelativeLayout).visibility = View.GONE

                (findCachedView(R.id.tvTitle)!! as TextView).text = getBannerCardItems()?.get(0)?.title
                (findCachedView(R.id.tvSecondTitle)!! as TextView).text = getBannerCardItems()?.get(0)?.secondTitle
                // Each getBannerCardItems call asks BannerManager again, so one update can read
                // the list several times.
                Glide.with(context).load(getBannerCardItems()?.get(0)?.imgUrl).asBitmap().into(findCachedView(R.id.ivImage) as ImageView?)
                (findCachedView(R.id.rlBottomHandleBanner1)!! as RelativeLayout).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        if (HostSdkManager.getInstance().getHostInfo().isDebug()){
                            // The list is fetched again at tap time, so the item handed over comes
                            // from a fresh load, not from the one bound above.
                            BannerManager.instance.handleBannerClick(activity, getBannerCardItems()?.get(0))
                        }else {
                            LoginNavigator.launchLogin(activity, LoginFromBannerOneCallback())
                        }
                    }

                })

            }
            if (getBannerCardItems()!!.size >= 2){
                (findCachedView(R.id.rlBottomHandleBanner2)!! as RelativeLayout).visibility = View.VISIBLE
                (findCachedView(R.id.tvTitle2)!! as TextView).text = getBannerCardItems()?.get(1)?.title
                (findCachedView(R.id.tvSecondTitle2)!! as TextView).text = getBannerCardItems()?.get(1)?.secondTitle
                // Same binding as row 1, using item 1 and the second set of views.
                Glide.with(context).load(getBannerCardItems()?.get(1)?.imgUrl).asBitmap().into(findCachedView(R.id.ivImage2) as ImageView?)
                (findCachedView(R.id.rlBottomHandleBanner2)!! as RelativeLayout).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        if (HostSdkManager.getInstance().getHostInfo().isDebug()){
                            BannerManager.instance.handleBannerClick(activity, getBannerCardItems()?.get(1))
                        }else {
                            LoginNavigator.launchLogin(activity, LoginFromBannerTwoCallback())
                        }
                    }

                })
            }

        }


    }

    private fun initViews() {
        downRedHeader = findViewById(R.id.downRedHeader) as CardInfoRedHeader
        tvTopSafe = findViewById(com.jalvotra.creditcard.R.id.tv_top_safe)
        swipeLayout = findViewById(R.id.swipeLayout) as VeriSwipeRefreshLayout
        swipeLayout!!.setColorSchemeResources(R.color.title_red, R.color.gala_red, R.color.index_card_red, R.color.add_card_yellow, R.color.card_detail_yellow)
        swipeLayout!!.setDistanceToTriggerSync(300)
        swipeLayout!!.setProgressBackgroundColorSchemeColor(Color.WHITE)

        (findCachedView(R.id.tv_top_safe)!! as CTextView).setOnClickListener(this)

        homeBannerLoanBottomItem = findViewById(R.id.homeLoanBottom) as HomeBannerLoanBottomItem
        if (homeBannerLoanBottomItem != null) {
            homeBannerLoanBottomItem!!.setOnClickToUrl(object : HomeBannerLoanBottomItem.BannerClickListener {
                override fun onClick(data: BannerData) {
                    // callback must be set through setNoCardInterFace before a loan banner is
                    // tapped, or the !! throws.
                    callback!!.onBannerClick(data)
                }
            })
        }
        setupRedHeader()

        // Bottom banners are filled here at construction; later BannerManager data shows only when
        // a caller runs updateBottomBanners again.
        updateBottomBanners()


    }

    private fun setupRedHeader() {
        // The header starts at "0.00"; its focus state is on unless isShowRedPointHomeApplyCard is
        // stored as false, and a missing key counts as true.
        downRedHeader!!.setUnRepayMoney("0.00")
        if (AppContext.getAppProfile().getBoolean("isShowRedPointHomeApplyCard", true)) {
            downRedHeader!!.setFocusState(true)
        } else {
            downRedHeader!!.setFocusState(false)
        }
        // Success and failure both clear refreshing and stop the spinner, so a failed load does
        // not block the next pull.
        downRedHeader!!.setOnRefreshSuccess(object : CardInfoRedHeader.RefreshCallback {
            override fun onSuccess() {
                refreshing = false
                if (swipeLayout != null && swipeLayout!!.isRefreshing) {
                    swipeLayout!!.isRefreshing = false
                }
            }

            override fun onFailure() {
                refreshing = false
                if (swipeLayout != null && swipeLayout!!.isRefreshing) {
                    swipeLayout!!.isRefreshing = false
                }
            }
        })
    }

    private fun setupListeners() {
        findViewById<View>(R.id.rlAddCard).setOnClickListener(this)
        downRedHeader!!.setOnClickToUrl(object : CardInfoRedHeader.UrlClickListener {
            override fun onClick(result: String) {

                // Debug hosts log the url as coupon list, bill import or other ribbon, then pass
                // it to the callback through openUrl; others start login instead.
                if (HostSdkManager.getInstance().getHostInfo().isDebug()){
                    when (result) {
                        AppUrlHandler.couponListUrl() -> Analytics.logEvent("MAIN_NO_COUPON")

                        "nt://sdk-billimport/openBillImport" -> Analytics.logEvent("MAIN_NO_GRACE_PERIOD")

                        else -> Analytics.logEvent("MAIN_NO_RIBBON")
                    }
                    openUrl(result)
                }else {
                    LoginNavigator.launchLogin(activity, LoginFromUrlCallback())
                }
            }
        })
        swipeLayout!!.setOnRefreshListener {
            // A pull during a running load is ignored; the flag is cleared by the callbacks set in
            // setupRedHeader.
            if (!refreshing) {
                refreshing = true
                downRedHeader!!.loadData()
            }
        }
    }

    /**
     * Example: a first call with 2 only sets state to 1, and any later call then reloads the
     * header and pending banners. With 3 the callback retries and state is unchanged; any other
     * value loads at once.
     */
    fun handleStateChange(newState: Int) {
        // With flag B on, the view visible and buildEmptyBanners returning true, the call just
        // sets state to 1 and loads nothing.
        if (FlagStore.getFlagB() && visibility == View.VISIBLE && bindHelper.buildEmptyBanners()) {
            state = 1
            return
        }
        when {
            state == 1 -> {
                downRedHeader!!.loadData()
                bindHelper.buildPendingBanners()
            }
            newState == 2 -> {
                state = 1
            }

            newState == 3 -> callback!!.onRetry()

            else -> {
                state = 1
                downRedHeader!!.loadData()
                bindHelper.buildPendingBanners()
            }
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.add_card_btn -> {
                // Two events are logged: one with presenter-built params from the login state, one
                // recording MAIN_NO_ADD_CARD_NEW as the bind source.
                Analytics.logEventWithParams("MAIN_NO_ADD_CARD_NEW", bindHelper.buildRequestParams(AccountSession.getInstance().isLoggedIn))
                Analytics.logEventWithParams("BIND_FROM", MapUtils.singletonMap("url", "MAIN_NO_ADD_CARD_NEW"))
                CardNavigator.openBillImport(activity, "0,1,2,3", -1)
                if (HostSdkManager.getInstance().getHostInfo().isDebug()) {
                    CardNavigator.openBillImport(activity, "0,1,2,3", -1)
                } else {
                    LoginNavigator.launchLogin(activity, LoginFromAddCardCallback())
                }
            }
            R.id.rlAddCard -> {
                // Login state is sent as "1" or "0"; BIND_FROM uses the same MAIN_NO_ADD_CARD_NEW
                // value as the add_card_btn branch.
                Analytics.logEventWithValue(
                    "MAIN_NO_ADD_CARD",
                    if (AccountSession.getInstance().isLoggedIn) "1" else "0"
                )
                Analytics.logEventWithParams("BIND_FROM", MapUtils.singletonMap("url", "MAIN_NO_ADD_CARD_NEW"))
                Analytics.logEventWithValue(
                    "MAIN_NO_SAMPLE_CARD",
                    if (AccountSession.getInstance().isLoggedIn) "1" else "0"
                )
                // Debug hosts open bill import with "0,1,2,3" and -1; others go to login with
                // LoginFromSampleCardCallback.
                if (HostSdkManager.getInstance().getHostInfo().isDebug()) {
                    CardNavigator.openBillImport(activity, "0,1,2,3", -1)
                } else {
                    LoginNavigator.launchLogin(activity, LoginFromSampleCardCallback())
                }
            }
            com.jalvotra.creditcard.R.id.tv_top_safe -> {
                Analytics.logEvent("MAIN_NO_SAFETYTIPS")
                CardNavigator.openSecurityStatement(context)
            }
        }
    }

    /**
     * Only true is forwarded, as onRefreshDone; false does nothing.
     */
    override fun setLoading(z: Boolean) {
        if (z) {
            callback!!.onRefreshDone()
        }
    }

    override fun showEmptyView() {
        callback!!.onEmptyState()
    }

    /**
     * Must run before any click, refresh result or state change reaches callback!!, which throws
     * while it is null.
     */
    fun setNoCardInterFace(noCardInterFace: NoCardCallback) {
        callback = noCardInterFace
    }

    /**
     * The url goes to the host callback; this view does not open it.
     */
    fun openUrl(url: String) {
        callback!!.onUrlClick(url)
    }

    override fun showOtherServiceBanner(actItem: ListCardTopBanner.OtherServiceBannersBean) {}

    override fun showOtherServiceBanners(bottomConfigureItems: List<ListCardTopBanner.OtherServiceBannersBean>) {}

    /**
     * Example: the first call for tvTitle runs findViewById and stores the result; later calls
     * return the stored view. A null result counts as a miss, so findViewById runs again next
     * time.
     */
    fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        return view
    }

    /**
     * Host hooks: onRetry from handleStateChange with 3, onBannerClick from the loan strip,
     * onUrlClick from openUrl, onRefreshDone from setLoading(true), onEmptyState from
     * showEmptyView.
     */
    interface NoCardCallback {
        fun onRetry()

        fun onBannerClick(data: BannerData)

        fun onUrlClick(bannerUrl: String)

        fun onRefreshDone()

        fun onEmptyState()
    }
}
