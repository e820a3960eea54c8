/*
 * Shows a bill-import refresh row with a rotating refresh icon, a gray status text and an error
 * button, and turns a task status code into one of these looks. Callers set the import type,
 * account, activity and card number, then call bindStatus as progress arrives. bindStatus stores
 * the status, result and sync time, which onClick and showErrorText read later. A click on the row
 * acts on the last stored status: it starts an import, or it opens a login page, a verification
 * page or an error dialog through UrlRouter routes. BillImportHelper is told of success or failure
 * whenever one of those states is shown.
 */
package com.lanrovan.creditcardmgr.ui.view

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.lanrovan.creditcardmgr.R

import java.util.HashMap

import unnamed.AppGlobals
import unnamed.BankLoginNavigator
import unnamed.BaseConfirmDialog
import unnamed.BillImportHelper
import unnamed.BillStatusHelper
import unnamed.CardNavigator
import unnamed.EventTracker2
import unnamed.Logger
import unnamed.RefreshEvent
import unnamed.StringUtils2
import unnamed.TaskStatus
import unnamed.TimestampRegistry
import unnamed.UrlRouter

class RefreshBottomLayout @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr), View.OnClickListener {
    private var importType: Int = 0
    private var account: String? = null
    private var syncTime: Long = 0
    /**
     * Holds the last code stored by bindStatus, or idleStatus after showIdle. onClick chooses its
     * action from this value alone.
     */
    private var status: Int = 0
    private var result: TaskStatus? = null
    private var cardNo: String? = null
    private var dialog: BaseConfirmDialog? = null
    private var activity: Activity? = null
    /**
     * Nothing reassigns this, so it stays 0. The initial status of 0 therefore counts as idle, and
     * a click before any bindStatus starts a refresh.
     */
    private var idleStatus: Int = 0
    private val inflater: LayoutInflater
    private val refreshButton: ImageView
    private val errorButton: TextView
    private val showText: TextView
    private val refreshLayout: LinearLayout
    /**
     * Loaded once and reused. showRefreshing starts it only when the icon has no animation
     * attached.
     */
    private var rotateAnimation: Animation? = null

    init {

        // The layout is inflated with this view as root, so the findViewById calls below find its
        // children.
        inflater = context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.layout_refresh_detail, this)

        this.refreshButton = this.findViewById<View>(R.id.refresh_btn) as ImageView
        this.errorButton = this.findViewById<View>(R.id.error_btn) as TextView
        this.showText = this.findViewById<View>(R.id.show_txt) as TextView
        this.refreshLayout = this.findViewById<View>(R.id.refresh_ly) as LinearLayout
        // Clicks go to the whole row, not the icon. setNewClickListener replaces this listener.
        refreshLayout.setOnClickListener(this)
        rotateAnimation = AnimationUtils.loadAnimation(context, R.anim.img_rotate)
        // A linear interpolator keeps the spin at a constant speed, with no easing at each loop.
        rotateAnimation?.interpolator = LinearInterpolator()
    }

    /**
     * 根据条幅风格改成相应的风格
     */
    fun setColorStyle(gravity: Int) {
        // Only -1 switches to the white style. No other value restores the default colours.
        if (gravity == -1) {
            showText.setTextColor(Color.WHITE)
            refreshButton.setImageResource(R.drawable.white_icon_refresh)
            errorButton.setTextColor(Color.WHITE)
        }
    }

    fun setImportType(importType: Int) {
        this.importType = importType
    }

    fun setAccount(account: String?) {
        this.account = account
    }

    fun setActivity(context: Activity) {
        this.activity = context
    }

    fun setCardNo(cardNo: String) {
        this.cardNo = cardNo
    }

    fun bindStatus(syncTime: Long, account: String, statusCode: Int, result: TaskStatus?) {
        //只需要status=1的情况
        if (!BillStatusHelper.isStatusUpToOne(importType)) {
            return
        }
        // These fields are stored before the null check. A null result still updates what onClick
        // and showErrorText read, but status keeps its earlier value.
        this.account = account
        this.result = result
        this.syncTime = syncTime
        if (result == null || StringUtils2.isNullOrEmpty(account)) {
            return
        }
        this.status = result.getStatus()
        // 888 and 880 are handled before the registry check, so they update the view for any sync
        // time. 888 reports success each time it is bound.
        if (status == 888) {
            showGrayText("同步完成")
            refreshButton.setImageResource(R.drawable.icon_refresh_success)
            refreshButton.clearAnimation()
            BillImportHelper.onImportSuccess(account, syncTime, importType, statusCode)
            return
        } else if (status == 880) {//空闲
            showDefaultState()
            return
        }
        // status is already stored at this point. If the registry lacks this account and sync
        // time, the view keeps its old look while clicks act on the new code.
        if (TimestampRegistry.getInstance().containsPrimary(account, syncTime)) {
            when (status) {
                881 //待同步
                -> {
                    showGrayText("待同步...")
                    showRefreshing()
                }
                882, 886, 890 //同步中 和 正在验证
                -> {
                    // For example, a progress of 45 shows "45%同步中...".
                    showGrayText(result.getProgress().toString() + "%同步中...")
                    showRefreshing()
                }
                883 //同步中断
                -> {
                    //网络异常
                    showErrorText("同步中断，点击重试")
                    refreshButton.clearAnimation()
                }
                884 //验证码错误
                -> {
                    if (!StringUtils2.isNullOrEmpty(result.getMsg())) {
                        // A message containing this character shows the retry text and stops the
                        // spinner. Any other message prompts for the code and keeps the spinner
                        // running.
                        if (result.getMsg().contains("误")) {
                            showErrorText("验证码错误，点击重试")
                            refreshButton.clearAnimation()
                            return
                        }
                    }
                    showErrorText("点击输入验证码")
                    showRefreshing()
                }
                885, 887 //邮箱密码错误
                -> {
                    refreshButton.clearAnimation()
                    showErrorText("同步出错，点击查看")
                }
                889 //信用卡密码错误
                -> {
                    showErrorText("点击输入密码")
                    showRefreshing()
                }
                else -> {
                }
            }
        }
    }

    private fun showGrayText(toastContent: String) {
        Logger.warn("allStatusBack", "grayTxt " + toastContent)
        showText.visibility = View.VISIBLE
        errorButton.visibility = View.GONE
        showText.text = toastContent
    }

    private fun showErrorText(errorMsg: String) {
        var msg: String? = "未知"
        // Falls back to the default text when no result is bound. Every call reports a failure, so
        // each error shown by bindStatus is reported again on every bind.
        if (result != null) msg = result!!.getMsg()
        BillImportHelper.onImportFailure(account, syncTime, importType, msg)
        showText.visibility = View.GONE
        errorButton.visibility = View.VISIBLE
        errorButton.text = errorMsg
    }

    override fun onClick(v: View) {
        val id = v.id
        if (id == R.id.refresh_ly) {
            // Both the idle default (0) and the idle code 880 lead to a new refresh. A stored
            // status with no matching branch makes the click do nothing.
            if (status == idleStatus || status == 880) {
                //埋点参数
                val paramsMap = HashMap<String, String>()
                paramsMap.put("importType", "" + importType)
                EventTracker2.logEventWithParams("MAIN_REFRESH_BILL", paramsMap) //更新账单
                Logger.warn("allStatusBack", "click refresh ")
                // Which actions run depends on the BillStatusHelper checks of importType. The
                // event post and the two import branches are tested separately.
                if (BillStatusHelper.isStatusZero(importType)) {
                    AppGlobals.getAppEventBus().post(RefreshEvent())
                }
                if (BillStatusHelper.isStatusUpToOne(importType)) {
                    showRefreshing()
                    // The spinner starts before the import call, so the row shows progress at
                    // once. bindStatus updates it later.
                    BillImportHelper.startAccountImport(activity, account, syncTime)
                } else if (BillStatusHelper.isStatusTwo(importType)) {
                    CardNavigator.openBillImport(activity, "0,1,2,3", -1)
                }
            } else if (status == 889) {
                EventTracker2.logEvent("MAIN_REFRESH_PASSWORD")
                //信用卡密码错误
                startLogin()
            } else if (status == 887 || status == 885) {
                // Confirm opens the login again. Cancel opens the route that removes the process
                // for this account.
                showErrorDialog("同步出错", "未知错误，点击重试", object : BaseConfirmDialog.ConfirmListener {
                    override fun onConfirm() {
                        startLogin()
                    }

                    override fun onCancel() {
                        // The account!! here throws if no account has been set or bound.
                        UrlRouter.from(activity)
                                .open("nt://sdk-billimport/removePreccess?account=" + account!!,
                                        activity, null)
                    }
                })
            } else if (status == 884) {//验证码
                EventTracker2.logEvent("MAIN_REFRESH_NUMBER")
                UrlRouter.from(activity)
                        .open("nt://sdk-ebank-login/showEBankVerifyDialogEntry?entryId=" + account + "&cardNo=" + cardNo,
                                activity, null)
            } else if (status == 883) {
                showErrorDialog("同步中断", "网络中断，点击重试", object : BaseConfirmDialog.ConfirmListener {
                    override fun onConfirm() {
                        UrlRouter.from(activity)
                                .open("nt://sdk-ebank-login/doResumeLoginImport" +
                                        "?entryId=" + account!!,
                                        activity, null)
                    }

                    override fun onCancel() {
                        UrlRouter.from(activity)
                                .open("nt://sdk-billimport/removePreccess?account=" + account!!,
                                        activity, null)
                    }
                })
            }
        }
    }

    /**
     * Picks the email login page or the bank login by import type. Any other type opens nothing.
     */
    private fun startLogin() {
        if (BillStatusHelper.isStatusOne(importType)) {
            UrlRouter.from(activity)
                    .open("nt://sdk-email-login/getEmailLoginPage" +
                            "?email=" + account +
                            "&password=" + "wswcxykgj",
                            activity, null)
        } else if (BillStatusHelper.isStatusZero(importType)) {
            BankLoginNavigator.openLoginByEntryId(activity, account)
        }
    }

    private fun showErrorDialog(title: String, content: String, listener: BaseConfirmDialog.ConfirmListener?) {
        if (listener == null) {
            return
        }
        var likelyContent = content
        // When a result is bound, its message replaces the given content. The content argument is
        // shown only when no result exists.
        if (result != null) {
            likelyContent = result!!.getMsg()
        }
        // A single dialog is created on first use and reused after that. Later calls only update
        // its title and text.
        if (dialog == null) {
            dialog = BaseConfirmDialog(context, title, likelyContent, false)
        } else {
            dialog!!.setTitle(title)
            dialog!!.setContentText(likelyContent)
        }
        dialog!!.setConfirmText("取消")
        dialog!!.setCancelText("重试")
        // The listener is replaced on every call, so the buttons act for the dialog opened most
        // recently.
        dialog!!.setListener(listener)
        dialog!!.show()
    }

    fun setNewClickListener(listener: View.OnClickListener) {
        refreshLayout.setOnClickListener(listener)
    }

    fun showRefreshing() {
        refreshButton.setImageResource(R.drawable.icon_refresh_clicked)
        // This check keeps the animation from restarting mid-turn when bindStatus repeats a busy
        // state.
        if (refreshButton.animation == null) {
            refreshButton.startAnimation(rotateAnimation)
        }
    }

    fun showIdle() {
        // Resetting to idleStatus makes the next click start a refresh again.
        this.status = idleStatus
        showDefaultState()
    }

    private fun showDefaultState() {
        refreshButton.setImageResource(R.drawable.icon_refresh)
        refreshButton.clearAnimation()
        showText.visibility = View.VISIBLE
        showText.text = "更新"
        errorButton.visibility = View.GONE
    }


    fun showUpdateSuccess() {
        refreshButton.setImageResource(R.drawable.icon_refresh_success)
        showGrayText("更新完成")
        // Clicks on both the icon and the row are turned off. Calling setNewClickListener
        // afterwards makes the row clickable again, since setOnClickListener sets it clickable.
        refreshButton.isClickable = false
        refreshLayout.isClickable = false
    }
}
