/*
 * A settings screen for choosing, editing and applying the server hosts the app uses, and for
 * starting a host SDK. The right navigation item opens a bottom dialog with a test preset and an
 * online preset; each one fills seven text fields and records its choice in currentEnv. The init
 * button later reads five of those fields and writes them into the global WebUrls, AppConfig and
 * UrlConfig objects, so a preset must be picked or typed in before the button is pressed. All
 * other view lookups go through find, which caches them in viewCache.
 */
package com.lanrovan.creditcardmgr.app.activity

import android.os.Build
import android.os.Bundle
import android.support.annotation.RequiresApi
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.Button
import android.widget.EditText
import com.lanrovan.creditcardmgr.R
import com.lanrovan.creditcardmgr.vo.PushMessage
import java.util.HashMap
import unnamed.SdkLoginManager
import unnamed.SessionInfoProvider
import unnamed.TokenErrorHandler
import unnamed.BottomPopupDialog
import unnamed.CacheDirs
import unnamed.Analytics
import unnamed.UrlConfig
import unnamed.WebUrls
import unnamed.AppConfig
import unnamed.HostSdkManager
import unnamed.TestEnvUrls

class SetIpActivity : BaseActivity() {

    /**
     * Created on first use by find and maps view ids to views; an entry can be null when
     * findViewById returns nothing.
     */
    private var viewCache: HashMap<Int, View?>? = null
    /**
     * The init button passes currentEnv == defaultEnv to WebUrls.setHosts. Picking the test preset
     * sets currentEnv to 1, so true is passed; otherwise false.
     */
    private val defaultEnv = 1

    private val maxEnv = 3

    /**
     * 1 测试环境
     * 3 线上环境
     */
    private var currentEnv = maxEnv

    /**
     * The !! throws during construction if CacheDirs.getCacheDir() returns null.
     */
    private var testFilePath = "${CacheDirs.getCacheDir()!!}/creditcard_test.txt"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be inflated before setupViews, because find looks views up in it.
        setContentView(R.layout.activity_refresh)
        navigator.setLeftItem(R.id.backMenu, 0, R.drawable.icon_arrow_black_left)
        navigator.setRightItem(R.id.addMenu, R.string.set_ip_env, 0)
        setupViews()
    }

    fun setupViews() {
        bindClickListeners()
    }

    private fun bindClickListeners() {
        find<Button>(R.id.test).setOnClickListener(View.OnClickListener {
            initSdk()
        })
        find<Button>(R.id.btn_init).setOnClickListener(View.OnClickListener {
            // The text is read at click time, so edits made by hand after choosing a preset are
            // what gets applied.
            WebUrls.setHosts(find<EditText>(R.id.WEB_SITE).text.toString(), find<EditText>(R.id.NEW_WEB_SITE).text.toString(),
                    find<EditText>(R.id.REPAY_SITE).text.toString(), currentEnv == defaultEnv)
            // appIdentifier is set before refreshMetaData runs, and userHost is copied from it
            // only afterwards, so userHost gets whatever value appIdentifier holds after the
            // refresh.
            AppConfig.appIdentifier = find<EditText>(R.id.USER_CENTER_URL).text.toString()
            AppConfig.refreshMetaData()
            UrlConfig.userHost = AppConfig.appIdentifier
            UrlConfig.FUYOU_REPAY_URL = find<EditText>(R.id.FUYOU_REPAY_SITE).text.toString()
            showToast("初始化成功")
        })

        findViewById(R.id.btnPush).setOnClickListener {
            // Tracks a PUSH_RECEIVE event with an empty newsId.
            Analytics.track("PUSH_RECEIVE", hashMapOf(
                    "newsId" to ""))
            val urlText = (findViewById(R.id.edPushUrl) as EditText).text.toString()
            val pushMessage = PushMessage("title", "desc", urlText, 1, "")
        }
    }

    fun initSdk() {
        // An Exception from either call shows a toast and keeps the screen open; the screen closes
        // only when both calls succeed.
        try {
            HostSdkManager.getInstance().init(application,
                SessionInfoProvider(),
                TokenErrorHandler())
            SdkLoginManager(application).notifyListeners()
            onBackPressed()
        } catch (e: Exception) {
            showToast("有问题")
        }
    }

    @RequiresApi(Build.VERSION_CODES.M)
    override fun setItemTextColorRes(menuId: Int): Boolean {

        // Both branches still reach the super call at the end, which supplies the return value.
        when (menuId) {
            R.id.backMenu -> this.onBackPressed()
            R.id.addMenu -> {

                val dialog = BottomPopupDialog(this@SetIpActivity)
                // The test preset takes its values from TestEnvUrls calls, then marks currentEnv
                // as the test environment.
                dialog.addItem("测试环境", ContextCompat.getColor(this.context, R.color.dig_blue), true
                ) {
                    find<EditText>(R.id.FUYOU_REPAY_SITE).setText(TestEnvUrls.fuyouRepaySite())
                    find<EditText>(R.id.USER_CENTER_URL).setText(TestEnvUrls.userCenterUrl())
                    find<EditText>(R.id.SERVICE_WINDOW_SITE).setText(TestEnvUrls.serviceWindowSite())
                    find<EditText>(R.id.WEB_SITE).setText(TestEnvUrls.webSite())
                    find<EditText>(R.id.NEW_WEB_SITE).setText(TestEnvUrls.newWebSite())
                    find<EditText>(R.id.FINANCES_SITE).setText(TestEnvUrls.financesSite())
                    find<EditText>(R.id.REPAY_SITE).setText(TestEnvUrls.repaySite())
                    currentEnv = defaultEnv
                    dialog.dismiss()
                }
                // The online preset uses literal URLs and ids from a different R class through
                // findViewById, which bypasses the find cache.
                dialog.addItem("线上环境", ContextCompat.getColor(this.context, R.color.dig_blue), true,
                    View.OnClickListener {
                    (this@SetIpActivity.findViewById(com.jalvotra.creditcard.R.id.FUYOU_REPAY_SITE) as EditText).setText("https://basic.host.example/basic-biz/repayment/cardlist.do?")
                    (this@SetIpActivity.findViewById(com.jalvotra.creditcard.R.id.USER_CENTER_URL) as EditText).setText("https://user.host.example")
                    (this@SetIpActivity.findViewById(com.jalvotra.creditcard.R.id.SERVICE_WINDOW_SITE) as EditText).setText("https://basic.host.example/basic-biz")
                    (this@SetIpActivity.findViewById(com.jalvotra.creditcard.R.id.WEB_SITE) as EditText).setText("https://credit.host.example/service")
                    (this@SetIpActivity.findViewById(com.jalvotra.creditcard.R.id.NEW_WEB_SITE) as EditText).setText("https://credit.host.example")
                    (this@SetIpActivity.findViewById(com.jalvotra.creditcard.R.id.FINANCES_SITE) as EditText).setText("https://8.host.example")
                    (this@SetIpActivity.findViewById(com.jalvotra.creditcard.R.id.REPAY_SITE) as EditText).setText("https://basic.host.example/basic-biz/repayment")
                        currentEnv = maxEnv
                        dialog.dismiss()
                    })
                dialog.show()

            }
        }
        return super.setItemTextColorRes(menuId)
    }

    // Looks up a view by id, caching the result for later lookups.
    fun <T : View> find(id: Int): T {
        if (viewCache == null) {
            viewCache = hashMapOf()
        }

        var view: View? = viewCache!![id]
        // A null cached entry looks the same as a missing one, so the lookup is retried on every
        // call.
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }

        // The cast is unchecked, so a wrong T fails with ClassCastException where the caller uses
        // the result, not here.
        @Suppress("UNCHECKED_CAST")
        return view as T
    }

    /**
     * Always reports the screen as active.
     */
    override fun isActive(): Boolean {
        return true
    }

}
