/*
 * Shows two checkboxes that turn ebank and email auto update on or off. Each box starts from the
 * state an AutoUpdatePresenter reports, and each change is written back to the presenter and
 * logged as an analytics event. Turning ebank on first shows a confirm dialog, and only confirming
 * saves true. Cancelling unchecks the box again; the shared pendingEbankConfirm flag marks that
 * case so the resulting false callback skips its close event. The action bar's help item opens an
 * explain page.
 */
package com.lanrovan.creditcardmgr.app.activity

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.widget.CheckBox
import android.widget.TextView
import com.lanrovan.creditcardmgr.R
import com.lanrovan.creditcardmgr.ui.widget.HouseTextView
import unnamed.AutoUpdateModel
import unnamed.AutoUpdatePresenter
import unnamed.BaseConfirmDialog
import unnamed.EventTracker2
import unnamed.HostSdkManager
import unnamed.UrlRouter2

class AutoUpdateActivity : BaseActivity() {
    private var ebankCheckBox: CheckBox? = null
    private var emailCheckBox: CheckBox? = null
    private var presenter: AutoUpdatePresenter? = null
    private var houseTextView :HouseTextView? = null
    /**
     * 弹窗取消后回退勾选状态时为 true，此时跳过关闭埋点
     */
    var pendingEbankConfirm = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_auto_update)
        // The presenter must exist before initViews reads the saved states. initViews sets the
        // boxes before bindListeners attaches the listeners, so restoring the initial state fires
        // no dialog, no save and no event.
        presenter = AutoUpdatePresenter(AutoUpdateModel())
        initActionBar()
        initViews()
        bindListeners()
    }

    private fun initViews() {

        ebankCheckBox = findViewById(R.id.ebank_auto_update_cb) as CheckBox
        emailCheckBox = findViewById(R.id.email_auto_update_cb) as CheckBox

        ebankCheckBox?.isChecked = presenter?.isEbankAutoUpdate ?: false
        emailCheckBox?.isChecked = presenter?.isEmailAutoUpdate ?: false

        houseTextView = findViewById(R.id.houseTextView) as HouseTextView
        enableMarquee(houseTextView)
    }

    private fun bindListeners() {
        ebankCheckBox?.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                // Checking does not save yet: the save and the isopen=1 event happen only in the
                // dialog's onConfirm.
                showEnableDialog()
            } else {
                // This branch runs both for a user uncheck and for the programmatic uncheck from
                // onCancel. Only the first logs isopen=0; the second just clears the flag, so the
                // next real uncheck is logged again.
                presenter?.updateEbankAutoUpdate(false)
                if (pendingEbankConfirm == false) {
                    val params = HashMap<String, String>()
                    params["isopen"] = "0"
                    EventTracker2.logEventWithParams("AUTOUPDATE_BUTTON_EBANK", params)
                } else {
                    pendingEbankConfirm = false
                }
            }
        }
        emailCheckBox?.setOnCheckedChangeListener { buttonView, isChecked ->
            presenter?.updateEmailAutoUpdate(isChecked)
            val params = HashMap<String, String>()
            params["isopen"] = if (isChecked) "1" else "0"
            EventTracker2.logEventWithParams("AUTOUPDATE_BUTTON_MAIL", params)
        }
    }

    private fun initActionBar() {
        navigator.setLeftItem(R.id.backMenu, 0, R.drawable.icon_arrow_black_left)
        navigator.setTitleRes(R.string.autoupdate, R.color.globalTxtBlack)
        navigator.setBarBackgroundRes(R.color.white)
        navigator.setBarBackgroundRes(R.color.white)
        navigator.setItemTextColorRes(R.drawable.action_bar_txt_white_indicator)
        navigator.setRightItem(R.id.jumpMenu, 0, R.drawable.help)
    }

    /**
     * Handles action bar item clicks by id. Back goes through onBackPressed, and the help item
     * logs an event and opens the explain page. Every id still falls through to the superclass.
     */
    override fun setItemTextColorRes(id: Int): Boolean {
        when (id) {
            R.id.backMenu -> onBackPressed()
            R.id.jumpMenu -> {
                EventTracker2.logEvent("AUTOUPDATE_QUESTION")
                openExplainPage(this)
            }
        }
        return super.setItemTextColorRes(id)
    }

    fun openExplainPage(activity: Activity) {
        val hostInfo = HostSdkManager.getInstance().hostInfo
        // Chooses between two explain page URLs by the host's login state.
        if (hostInfo.isLoggedIn) {
            UrlRouter2.openUrl(activity, "http://staging.example/activity/app/pages/explain/index.html")
        } else {
            UrlRouter2.openUrl(activity, "https://portal.example/activity/app/pages/explain/index.html")
        }
    }
    private fun showEnableDialog() {
        val dialog = BaseConfirmDialog(this, "", "开启网银自动更新后，会在更新时收到银行验证码，确认开启吗", false)
        dialog.setCancelText("取消")
        dialog.setConfirmText("确认")
        dialog.setListener(object : BaseConfirmDialog.ConfirmListener {
            override fun onCancel() {
                // The flag is set before unchecking, because changing isChecked calls the
                // checked-change listener right away, and that listener must already see the flag.
                pendingEbankConfirm = true
                ebankCheckBox?.isChecked = false
            }

            override fun onConfirm() {
                presenter?.updateEbankAutoUpdate(true)
                val params = HashMap<String, String>()
                params["isopen"] = "1"
                EventTracker2.logEventWithParams("AUTOUPDATE_BUTTON_EBANK", params)
            }
        })
        dialog.show()
    }

    /**
     * A marquee only scrolls on a single-line TextView that is selected; a null view is ignored.
     */
    fun enableMarquee(view: TextView?) {
        if (view != null) {
            view.ellipsize = TextUtils.TruncateAt.MARQUEE
            view.setSingleLine(true)
            view.isSelected = true
            view.isFocusable = true
            view.isFocusableInTouchMode = true
        }
    }
}
