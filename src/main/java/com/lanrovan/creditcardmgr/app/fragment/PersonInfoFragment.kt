/*
 * Builds the personal-center screen: a service list, a top grid whose adapter also handles its own
 * item clicks, and rows that lead to account info, settings, the help page and customer service.
 * On each resume it asks the presenter to refresh login state, refreshes the grid's banners, then
 * fills the username label. The label's text and click target come from login state, a cached
 * nickname or, failing that, one or two network lookups. Most branches end in showUsername
 * followed by one of the two label listener setters. refresh, setDataSource and setVisible are the
 * ItemListView hooks.
 */
package com.lanrovan.creditcardmgr.app.fragment

import android.os.Bundle
import android.content.Intent
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.FrameLayout
import android.widget.TextView

import com.android.volley.Response
import com.lanrovan.android.miragetank.MirageTankSDK
import com.lanrovan.android.miragetank.MirageTankType
import com.lanrovan.creditcardmgr.R
import com.lanrovan.creditcardmgr.app.activity.AccountInfoActivity
import com.lanrovan.creditcardmgr.app.activity.ChangeNicknameActivity
import com.lanrovan.creditcardmgr.app.activity.OnlineCustomerActivity
import com.lanrovan.creditcardmgr.app.activity.SettingActivity
import com.lanrovan.creditcardmgr.app.fragment.viewmodel.PersonInfoViewModel
import com.lanrovan.creditcardmgr.ui.view.NoScrollListView
import com.lanrovan.creditcardmgr.ui.widget.NoScrollLineGridView
import com.lanrovan.lib.wacvolley.toolbox.WacError

import unnamed.Analytics
import unnamed.ApiClient
import unnamed.AppContext
import unnamed.BaseConfirmDialog
import unnamed.LoginNavigator
import unnamed.FileUploadErrorListener
import unnamed.UrlRouter
import unnamed.CardNavigator
import unnamed.ItemListView
import unnamed.LoginManager
import unnamed.LoginSuccessBridge
import unnamed.MePresenter
import unnamed.MediaStorageHelper
import unnamed.PersonInfoAdapter
import unnamed.PersonInfoTopAdapter
import unnamed.RefreshEvent
import unnamed.RequestCallback2
import unnamed.AccountSession
import unnamed.FileCache
import unnamed.UserInfoResult
import unnamed.UserInfoResponse

class PersonInfoFragment : BaseFragment(), ItemListView {
    /**
     * Stays null until the first tap on the online service row outside working hours.
     */
    private var customerServiceDialog: BaseConfirmDialog? = null

    private val viewModel: PersonInfoViewModel = PersonInfoViewModel()

    /**
     * Constructed with this fragment as its ItemListView, which gives the presenter access to
     * refresh, setDataSource and setVisible below.
     */
    val presenter: MePresenter = MePresenter(this)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated with a null parent, so layout attributes on the layout's root are not resolved
        // against container.
        return inflater.inflate(R.layout.fragment_person_info, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both steps use view!!, which is set by the time onViewCreated runs. initViews
        // must come first because onResume casts the grid adapter that initTopGrid installs.
        initViews(view)
        initClickListeners()
    }

    private fun initViews(view: View) {
        initServiceList()
        initTopGrid()
        hideMirageContainer()
    }

    private fun initServiceList() {
        // The list is looked up twice here; both lookups return the same view.
        view!!.findViewById<NoScrollListView>(R.id.service_list).adapter = PersonInfoAdapter(activity)
        view!!.findViewById<NoScrollListView>(R.id.service_list).visibility = View.VISIBLE
    }

    private fun initClickListeners() {
        view!!.findViewById<LinearLayout>(R.id.personal_login_layout).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                openAccountInfo()
            }
        })

        // This row goes straight to the presenter and sends no analytics event itself, unlike the
        // login row above.
        view!!.findViewById<RelativeLayout>(R.id.rl_person_info_item).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                presenter.onAccountClicked(activity)
            }
        })

        view!!.findViewById<LinearLayout>(R.id.personal_setting_layout).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                openSettings()
            }
        })

        view!!.findViewById<LinearLayout>(R.id.personal_question_layout).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                openQuestionCenter()
            }
        })

        view!!.findViewById<LinearLayout>(R.id.personal_onLineService).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                showCustomerServiceDialog()
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // The login state is refreshed before the label is filled below, and the banners are
        // refreshed on every resume, not only on first creation.
        presenter.refreshLoginState()
        (view!!.findViewById<NoScrollLineGridView>(R.id.top1GridView).adapter as PersonInfoTopAdapter).refreshBanners()
        val sessionManager2 = AccountSession.getInstance();
        if (sessionManager2.isLoggedIn) {
            view!!.findViewById<ImageView>(R.id.ivheader).setImageBitmap(MediaStorageHelper.toCircleBitmap(LoginManager.getHeadPic()))
            // A non-empty cached NICK_NAME skips the network entirely: the label shows the cached
            // name and tapping it opens account info.
            if (!TextUtils.isEmpty(FileCache.get(AppContext.getApplicationInstance().getApplication()).getString("NICK_NAME"))) {
                showUsername(null, FileCache.get(AppContext.getApplicationInstance()).getString("NICK_NAME"))
                setAccountClickListener()
            } else {
                // With no cached nickname, user info is fetched. Its result picks both the label
                // text and whether a tap opens account info or the nickname editor.
                LoginManager.fetchUserInfo(activity, object : RequestCallback2 {
                    override fun onSuccess(listInfoResult: UserInfoResult) {
                        // The response can arrive after the fragment has left its activity.
                        // Returning here stops the calls below, which use activity and view, from
                        // running on a detached fragment.
                        if (activity == null) return
                        if (!TextUtils.isEmpty(listInfoResult.nickname)) {
                            showUsername(null, listInfoResult.nickname)
                            setAccountClickListener()
                        } else {
                            // A second lookup runs when the user info carries an empty nickname.
                            // An empty nickName or an error response both show the same prompt
                            // text and route taps to ChangeNicknameActivity.
                            ApiClient.getListInfo(Response.Listener<UserInfoResponse> { response ->
                                if (!TextUtils.isEmpty(response.nickName)) {
                                    showUsername(null, response.nickName)
                                    setAccountClickListener()
                                } else {
                                    showUsername(null, "请您点击设置昵称")
                                    setNicknameClickListener()
                                }
                            }, object : FileUploadErrorListener() {
                                override fun onErrorResponse(error: WacError?) {
                                    showUsername(null, "请您点击设置昵称")
                                    setNicknameClickListener()
                                }
                                override fun onError(wacError: WacError) {
                                }
                            })
                        }
                        // This runs right after getListInfo is started, without waiting for it.
                        // Login is checked again because it may have changed while fetchUserInfo
                        // was in flight. The sub label only appears when logged in, with
                        // presenter.getAccountLabel as its text.
                        val sessionManager2 = AccountSession.getInstance();
                        if (!sessionManager2.isLoggedIn) {
                            view?.findViewById<TextView>(R.id.personal_username_sub_tv)?.visibility = View.GONE
                        } else {
                            view?.findViewById<TextView>(R.id.personal_username_sub_tv)?.visibility = View.VISIBLE
                            view?.findViewById<TextView>(R.id.personal_username_sub_tv)?.text =
                                    presenter.getAccountLabel()
                        }
                    }

                    override fun onError(wacError: WacError) {
                        // A failed user info fetch shows a different fixed prompt than the
                        // getListInfo failure path, but routes taps to the same nickname editor.
                        showUsername(null, "修改昵称")
                        setNicknameClickListener()
                    }
                })
            }
        } else {
            // Logged-out users get a login prompt with the account listener. Their tap therefore
            // goes through presenter.tryLogin first.
            showUsername(null, "立即登录")
            setAccountClickListener()
        }
    }

    fun initTopGrid() {
        // The same adapter instance is set as the grid's item click listener. The cast below
        // relies on the adapter having just been set on this line.
        view!!.findViewById<NoScrollLineGridView>(R.id.top1GridView).adapter = PersonInfoTopAdapter(activity)

        view!!.findViewById<NoScrollLineGridView>(R.id.top1GridView).setOnItemClickListener(
            (view!!.findViewById<NoScrollLineGridView>(R.id.top1GridView).adapter as PersonInfoTopAdapter)
        )
    }

    fun openAccountInfo() {
        // Account info opens, and the event is tracked, only when presenter.tryLogin returns
        // false.
        if (!presenter.tryLogin()) {
            Analytics.trackEvent("ME_ACCOUNT_IMN")
            val intent = Intent(activity, AccountInfoActivity::class.java)
            startActivity(intent)
        }
    }

    fun openQuestionCenter() {
        // Each tap sends two analytics events before the help page opens with the "#1" argument.
        Analytics.trackEvent("ME_QUESTION")
        Analytics.trackEvent("ME_HELPCENTER")
        CardNavigator.openHelpPage(activity, "#1")
    }

    fun openSettings() {
        Analytics.trackEvent("ME_SETTING")
        // A RefreshEvent is posted on the app event bus before SettingActivity starts.
        AppContext.getAppEventBus().post(RefreshEvent())
        startActivity(Intent(activity, SettingActivity::class.java))
    }

    private fun showCustomerServiceDialog() {
        Analytics.trackEvent("ME_CUSTOMER")
        // The dialog is shown only when presenter.isWorkingHours is false; in working hours the
        // online service page opens. It is built once on first use and then reused.
        if (!presenter.isWorkingHours) {
            if (customerServiceDialog == null) {
                val tel = getString(R.string.tel_lanrovan)
                customerServiceDialog = BaseConfirmDialog(activity, null, null, false)
                customerServiceDialog!!.setContentText("呼叫客服 $tel\n工作日：9:00 - 18:00")
                // context!! throws if the fragment is no longer attached when the dialog is first
                // built.
                customerServiceDialog!!.setContentColor(ContextCompat.getColor(context!!, R.color.black_deep))
                customerServiceDialog!!.setListener(object : BaseConfirmDialog.ConfirmListener {
                    // Confirm and cancel both only dismiss the dialog; neither places a call in
                    // this code.
                    override fun onConfirm() {
                        customerServiceDialog!!.dismiss()
                    }

                    override fun onCancel() {
                        customerServiceDialog!!.dismiss()
                    }
                })
            }

            customerServiceDialog!!.show()
        } else {
            startActivity(Intent(activity, OnlineCustomerActivity::class.java))
        }
    }

    /**
     * Every call posts a RefreshEvent and tracks ME_MESSAGE. The message route opens right away
     * when logged in. Otherwise it opens from onLoginReady after the login flow.
     */
    override fun refresh() {
        AppContext.getAppEventBus().post(RefreshEvent())

        Analytics.trackEvent("ME_MESSAGE")
        val session2 = AccountSession.getInstance()
        if (session2.isLoggedIn) {
            UrlRouter.with(activity).open("nt://sdk-message/showmessages",  activity, null)
        } else {
            LoginNavigator.launchLogin(activity, object : LoginSuccessBridge() {
                override fun onLoginReady() {
                    // activity is read when login completes, not when refresh was called.
                    UrlRouter.with(activity).open("nt://sdk-message/showmessages", activity, null)
                }
            })
        }
    }

    /**
     * This does nothing but start the login flow with the caller's bridge as the success callback.
     */
    override fun setDataSource(loginListener: LoginSuccessBridge) {
        LoginNavigator.launchLogin(activity, loginListener)
    }

    fun showUsername(memberId: String?, userName: String?) {
        // An empty or null name leaves the label's earlier text and visibility untouched. For
        // example, showUsername(null, "") changes nothing, so a stale name can remain.
        if (!TextUtils.isEmpty(userName)) {
            view?.findViewById<TextView>(R.id.personal_username_tv)?.text = userName
            view?.findViewById<TextView>(R.id.personal_username_tv)?.visibility = View.VISIBLE
        }
    }

    fun setNicknameClickListener() {
        // Setting a listener replaces whatever listener the label had, so the last setter called
        // in onResume decides where a tap goes.
        view?.findViewById<TextView>(R.id.personal_username_tv)?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                val intent = Intent(activity, ChangeNicknameActivity::class.java)
                startActivity(intent)
            }
        })
    }

    fun setAccountClickListener() {
        view?.findViewById<TextView>(R.id.personal_username_tv)?.setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                // Same rule as openAccountInfo: account info opens only when tryLogin returns
                // false, but this path sends no analytics event.
                if (!presenter.tryLogin()) {
                    val intent = Intent(activity, AccountInfoActivity::class.java)
                    startActivity(intent)
                }
            }

        })
    }


    override fun setVisible(visible: Boolean) {
        // GONE rather than INVISIBLE, so a hidden red dot takes no space in the layout.
        view?.findViewById<View>(R.id.iv_set_reddot)?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * MirageTank 处于 Pending 状态时隐藏容器
     */
    private fun hideMirageContainer() {
        if (MirageTankSDK.getMirageTankType() == MirageTankType.Pending) {
            view?.findViewById<FrameLayout>(R.id.flContainer)?.visibility = View.GONE
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
