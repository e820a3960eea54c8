/*
 * Runs the settings screen: it binds the layout's rows, gives each row a click action (a tracked
 * event, a new screen, a dialog or a URL) and serves as the SettingView that SettingPresenter
 * drives to show or hide red dots and version dialogs. onCreate fixes the call order: the
 * presenter is built first, then views are bound, then listeners are set, and only then does
 * refresh run, since each later step dereferences earlier state with !!. loadAgreements then asks
 * the router for the agreement list and replaces the URL and offline path that the privacy row
 * reads when clicked. onResume asks the presenter to update the settings label each time the
 * screen returns.
 */
package com.lanrovan.creditcardmgr.app.activity

import android.annotation.TargetApi
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast

import com.lanrovan.creditcardmgr.R
import com.lanrovan.creditcardmgr.vo.VersionItem

import org.json.JSONException
import org.json.JSONObject

import unnamed.AgreementListResponse
import unnamed.AppUtils
import unnamed.BaseConfirmDialog
import unnamed.EventTracker2
import unnamed.AppGlobals
import unnamed.LoadingDialogHelper
import unnamed.NeutronError
import unnamed.NoticeDialog
import unnamed.RedPointManager
import unnamed.RouterCallback
import unnamed.SettingPresenter
import unnamed.SettingView
import unnamed.StringUtils2
import unnamed.UrlRouter
import unnamed.UrlRouter2
import unnamed.ViewUtils
import unnamed.WebUrls

/**
 * The presenter holds this activity as its SettingView, so the show/hide and dialog overrides
 * below are its way of changing the screen.
 */
class SettingActivity : BaseActivity(), SettingView {
    /**
     * Reapplies the action bar and reruns the version checks; it needs bindViews and the presenter
     * first, because updateVersionInfo uses both through !!.
     */
    fun refresh() {
        setupActionBar()
        updateVersionInfo()
    }

    /**
     * Holds the no-Wi-Fi update dialog from showWifiUpdateDialog; it is built once and reused.
     */
    private var aboutUsDialog: NoticeDialog? = null
    /**
     * Built on the first showLatestVersionDialog call and reused after that.
     */
    private var updateDialog: NoticeDialog? = null
    /**
     * Rebuilt on each showVersionUpdateDialog call, so its text always matches the version passed
     * in.
     */
    private var versionUpdateDialog: NoticeDialog? = null
    /**
     * Built lazily by showCallServiceDialog and reused after that.
     */
    private var callServiceDialog: BaseConfirmDialog? = null

    private var ipSetLayout: View? = null//ip设置布局
    private var versionText: TextView? = null//版本号文本
    private var manageAlertLayout: View? = null //预警
    private var callPhoneLayout: View? = null//拨打电话布局
    private var appUpdateLayout: View? = null//软件更新
    private var moneySafetyLayout: View? = null//资金安全说明
    private var aboutUsLayout: View? = null  //关于我们
    private var localPwdLayout: View? = null//本地密码
    private var moreServiceLayout: View? = null//层层递进 更多
    /**
     * These three dots only change visibility, through the presenter callbacks further down; the
     * password row also hides accountRedDot directly.
     */
    private var redDot: View? = null
    private var accountRedDot: View? = null
    private var autoUpdateRedDot: View? = null  //自动更新的红点
    private var wechatNameText: TextView? = null

    /**
     * Assigned in onCreate before any code that uses it through !!; a call before that assignment
     * would throw.
     */
    private var presenter: SettingPresenter? = null

    private var userPrivacyLayout: View? = null //用户协议和隐私权政策

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting)
        presenter = SettingPresenter(this)

        bindViews()
        setListeners()
        refresh()
        loadAgreements()
    }

    /**
     * The two TextView casts throw ClassCastException if those ids refer to other view types; the
     * other rows stay plain View, since they only need click listeners and visibility.
     */
    private fun bindViews() {
        callPhoneLayout = findViewById(R.id.callPhone)
        ipSetLayout = findViewById(R.id.setting_ip_set_layout)
        versionText = findViewById(R.id.setting_version_tv) as TextView
        manageAlertLayout = findViewById(R.id.manage_alert_layout)
        localPwdLayout = findViewById(R.id.setting_set_local_pwd_layout)
        appUpdateLayout = findViewById(R.id.setting_app_update_layout)
        moneySafetyLayout = findViewById(R.id.setting_money_safety_layout)
        moreServiceLayout = findViewById(R.id.setting_more_service)
        aboutUsLayout = findViewById(R.id.setting_about_us)
        redDot = findViewById(R.id.red_dot)
        accountRedDot = findViewById(R.id.account_red_dot)
        wechatNameText = findViewById(R.id.setting_wechat_name_tv) as TextView
        autoUpdateRedDot = findViewById(R.id.auto_update_red_dot)
        userPrivacyLayout = findViewById(R.id.setting_user_privacy)
    }

    /**
     * Every row except the privacy row is dereferenced with !!, so each id must exist in
     * activity_setting; the privacy row uses ?. and gets no listener if it is absent.
     */
    private fun setListeners() {
        // set manager_alert listener
        manageAlertLayout!!.setOnClickListener { startActivity(Intent(this@SettingActivity, ManagerAlertActivity::class.java)) }

        // set about us click listener
        aboutUsLayout!!.setOnClickListener { openAboutUs() }

        //set local pwd click listener
        localPwdLayout!!.setOnClickListener {
            EventTracker2.logEvent("ME_PWD_MGT")
            // The dot is hidden at once, without waiting for the check; the check's result only
            // decides whether SafetySwitchListener stores the timestamp.
            accountRedDot!!.visibility = View.GONE
            RedPointManager.getInstance().checkAccountSafety(SafetySwitchListener) //消除红点
            startActivity(Intent(this@SettingActivity, PwdMangerActivity::class.java))
        }

        // call phone listener
        callPhoneLayout!!.setOnClickListener { showCallServiceDialog() }

        // ip set listener
        ipSetLayout!!.setOnClickListener { openSetIp() }

        // version upgrade
        appUpdateLayout!!.setOnClickListener {
            EventTracker2.logEvent("ME_SOFTWARE_UPDATE")
            // Hands the presenter the newest stored VersionItem for its update check.
            presenter!!.checkUpdate(this@SettingActivity, VersionItem.getNewestVersion(context))
        }

        // money security statement
        moneySafetyLayout!!.setOnClickListener { openSecurityStatement() }

        // more service statement
        moreServiceLayout!!.setOnClickListener { openPrivacyPage() }

        //copy wechat
        wechatNameText!!.setOnClickListener { copyWechatName(wechatNameText!!.text.toString() + "", "微信号已复制，请移步微信添加好友进行问题反馈。") }
        userPrivacyLayout?.setOnClickListener {
            EventTracker2.logEvent("ME_ABOUT_US_PTICACY_AGREEMENT")
            // offlinePath starts empty and changes only when loadAgreements finds a privacy
            // agreement, so a click before that reply opens the default agreementUrl.
            if (StringUtils2.isNullOrEmpty(offlinePath)) {
                UrlRouter2.openUrl(this@SettingActivity, agreementUrl)
            } else {
                UrlRouter2.openUrl(this@SettingActivity, offlinePath)
            }
        }
    }

    /**
     * The confirm buttons of both update dialogs come here with the version's url and version
     * string.
     */
    private fun onUpdateAction(url: String?, versionId: String?) {
    }

    private fun openAboutUs() {
        EventTracker2.logEvent("ME_ABOUT_US")
        startActivity(Intent(this, AboutUsActivity::class.java))
    }

    private fun setupActionBar() {
        navigator.setLeftItem(R.id.backMenu, 0, R.drawable.icon_arrow_black_left)
        navigator.setTitleRes(R.string.setting, R.color.globalTxtBlack)
        navigator.setBarBackgroundRes(R.color.white)
        navigator.setItemBackgroundRes(R.color.white)
        navigator.setItemBackgroundRes(R.drawable.action_bar_txt_white_indicator)
    }

    /**
     * The IP-setting row is visible only in debug mode, so openSetIp can only be reached there.
     */
    private fun updateVersionInfo() {
        if (AppGlobals.isDebugMode()) {
            ViewUtils.show(ipSetLayout)
        } else {
            ViewUtils.hide(ipSetLayout)
        }

        // Fills the installed version name into the setting_cur_version format string.
        versionText!!.text = AppUtils.getStringFormat(R.string.setting_cur_version, AppUtils.getAppVersionName())

        // Three presenter calls run in order: the forced-update check with the newest stored
        // version, the check action, then the settings refresh.
        presenter!!.checkForceUpdate(this, VersionItem.getNewestVersion(context))
        presenter!!.onCheckClicked(this@SettingActivity)
        presenter!!.refreshSettings()
    }

    /**
     * A null version shows nothing. A missing descr falls back to text built from the version:
     * version "3.2.0" gives "最新版本：V3.2.0".
     */
    override fun showVersionUpdateDialog(versionInfo: VersionItem?) {
        if (versionInfo == null) return

        var tips = versionInfo.descr
        if (tips == null) {
            tips = "最新版本：V" + versionInfo.version
        }

        versionUpdateDialog = NoticeDialog(context, R.drawable.notice,
                AppUtils.getStringById(R.string.dig_version_update), tips)
        versionUpdateDialog!!.showOnlyOneButton()
        versionUpdateDialog!!.setConfirmText(getString(R.string.dig_start_download))
        versionUpdateDialog!!.setCancelText(getString(R.string.dig_cancel_check_update))
        versionUpdateDialog!!.setButtonListener(object : NoticeDialog.ButtonListener {
            override fun onConfirm() {
                onUpdateAction(versionInfo.url, versionInfo.version)
            }

            override fun onCancel() {

            }
        })

        // The dialog is built either way but shown only while the activity is alive, so a callback
        // that arrives after the activity finishes shows nothing.
        if (LoadingDialogHelper.isActivityAlive(context)) {
            versionUpdateDialog!!.show()
        }
    }

    /**
     * The phone number is read on every call, but the dialog text is set only when the dialog is
     * first built; both buttons only dismiss it.
     */
    fun showCallServiceDialog() {
        val servicePhone = getString(R.string.tel_lanrovan)
        if (callServiceDialog == null) {
            callServiceDialog = BaseConfirmDialog(context, null, null,
                    false)
            callServiceDialog!!.setContentText("呼叫客服 " + servicePhone + "\n工作日：9:00 - 18:00")
            callServiceDialog!!.setContentColor(AppGlobals.getContext()
                    .resources.getColor(R.color.black_deep))
            callServiceDialog!!.setListener(object : BaseConfirmDialog.ConfirmListener {
                override fun onConfirm() {
                    callServiceDialog!!.dismiss()
                }

                override fun onCancel() {
                    callServiceDialog!!.dismiss()
                }
            })
        }

        callServiceDialog!!.show()
    }

    fun openSetIp() {
        val openURL = Intent()
        openURL.setClass(context, SetIpActivity::class.java)
        startActivity(openURL)
    }

    /**
     * Replaces the primary clipboard with clipStr as plain text labelled "Label", then shows
     * toastStr briefly.
     */
    fun copyWechatName(clipStr: String, toastStr: String) {
        EventTracker2.logEvent("ME_WECHAT")
        val cm = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        cm.setPrimaryClip(ClipData.newPlainText("Label", clipStr))
        Toast.makeText(context, toastStr, Toast.LENGTH_SHORT).show()
    }

    /**
     * The dialog and its listener are built only on the first call; later calls reuse them, so
     * confirm passes the url and version of the first versionInfo.
     */
    override fun showWifiUpdateDialog(versionInfo: VersionItem) {
        if (aboutUsDialog == null) {
            aboutUsDialog = NoticeDialog(context, R.drawable.wifi,
                    AppUtils.getStringById(R.string.dig_version_update), AppUtils.getStringById(R.string.network_no_wifi))
            aboutUsDialog!!.setButtonListener(object : NoticeDialog.ButtonListener {
                override fun onConfirm() {
                    onUpdateAction(versionInfo.url, versionInfo.version)
                }

                override fun onCancel() {

                }
            })
        }

        if (LoadingDialogHelper.isActivityAlive(context)) {
            aboutUsDialog!!.show()
        }
    }

    /**
     * This callback and the five below only switch a dot between VISIBLE and GONE; GONE also frees
     * the dot's space in the layout.
     */
    override fun hideRedDot() {
        redDot!!.visibility = View.GONE
    }

    override fun showRedDot() {
        redDot!!.visibility = View.VISIBLE
    }

    override fun hideAutoUpdateRedDot() {
        autoUpdateRedDot!!.visibility = View.GONE
    }

    override fun showAutoUpdateRedDot() {
        autoUpdateRedDot!!.visibility = View.VISIBLE
    }

    override fun hideAccountRedDot() {
        accountRedDot!!.visibility = View.GONE
    }

    override fun showAccountRedDot() {
        accountRedDot!!.visibility = View.VISIBLE
    }

    override fun onSwitchChanged(isChecked: Boolean) {

    }

    /**
     * Built once with a confirm text and no button listener; shown only while the activity is
     * alive.
     */
    override fun showLatestVersionDialog() {
        if (updateDialog == null) {
            updateDialog = NoticeDialog(context, R.drawable.notice,
                    getString(R.string.dig_version_update), getString(R.string.latest_dialog_tips))
            updateDialog!!.setConfirmText(getString(R.string.confirm))
        }

        if (LoadingDialogHelper.isActivityAlive(context)) {
            updateDialog!!.show()
        }
    }

    fun openSecurityStatement() {
        EventTracker2.logEvent("ME_SECURITY")
        startActivity(Intent(this, SecurityStatementActivity::class.java))
    }

    /**
     * Appends a fixed page path to the site root that WebUrls.webSite returns for the given base
     * URL.
     */
    fun openPrivacyPage() {
        // 测试环境: on the web site the environment setting chose
        UrlRouter2.openUrl(this, WebUrls.webSite("https://site.example") + "/page/2487")
    }

    /**
     * Calls onBackPressed for the back menu item, then still passes every id, that one included,
     * to the superclass and returns its result.
     */
    @TargetApi(Build.VERSION_CODES.ECLAIR)
    override fun setItemTextColorRes(itemId: Int): Boolean {
        if (itemId == R.id.backMenu) {
            onBackPressed()
        }
        return super.setItemTextColorRes(itemId)
    }

    /**
     * Reports active to the presenter in every lifecycle state.
     */
    override fun isActive(): Boolean = true

    /**
     * Runs on each return to this screen, including right after onCreate, so the label is updated
     * again after a child screen such as the password manager closes.
     */
    override fun onResume() {
        super.onResume()
        presenter!!.updateSettingsLabel(this)
    }

    /**
     * 拉取用户协议和隐私权政策Url
     */
    private var agreementUrl: String = "https://agreements.example/ikebana/contract/488F9789AF69E4DD2B2E56A0EC133684"
    /**
     * 离线包 地址  优先打开离线包  为空时打开线上的协议地址
     */
    private var offlinePath: String = ""

    /**
     * Uses the first agreement whose name contains "隐私" and ignores later matches. If none match,
     * the JSON is invalid or the router reports an error, both fields keep their defaults. They
     * are read only when the row is clicked, so a late reply still takes effect.
     */
    private fun loadAgreements() {
        UrlRouter.getInstance(this).open("nt://sdk-user/getAgreements",
                this, object : RouterCallback {
            override fun onDone(o: String) {
                try {
                    val jObj = JSONObject(o)
                    val response = AgreementListResponse()
                    response.parseResponse(jObj)
                    for (oagreement in response.agreements) {
                        if (oagreement.name.contains("隐私")) {
                            agreementUrl = oagreement.url
                            offlinePath = oagreement.offlinePath
                            break
                        }
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

            }

            override fun onError(neutronError: NeutronError) {

            }
        })
    }
}
