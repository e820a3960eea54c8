/*
 * Hosts a web view that signs into a mail account using the email and password from the launching
 * intent, then reports how the login went. onCreate inflates the layout, and init then runs in
 * order: the action bar, initViews to read the extras, and initWebView to hand the credentials and
 * an EmailInputView callback to the web view before starting the login. The autoRefresh flag, read
 * once from the intent, steers the outcomes. When it is set, results go to the host's auto-refresh
 * delegate. When it is clear, success opens the parse screen and most failures show a toast. The
 * parse screen's result is passed back unchanged to this activity's caller.
 */
package com.lanrovan.android.sdkemaillogin.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrovan.android.sdkemaillogin.R;
import com.lanrovan.android.sdkemaillogin.view.ErLoadingView;
import com.lanrovan.android.sdkemaillogin.view.ErQQRefreshWebView;

import java.util.HashMap;

import unnamed.Analytics;
import unnamed.EmailImportManager;
import unnamed.EmailInputView;
import unnamed.AppHost;
import unnamed.HostSdkManager;

/**
 * ****************************************************
 * description: QQ邮箱授权登录页面
 * ****************************************************
 */
public class ErBindEmailWebviewActivity extends ErBaseActivity implements View.OnClickListener {
    private final String tag = "BindEmailWebActivity";

    private String email;
    private String password;

    /**
     * Read from the AUTO_REFRESH extra, defaulting to false; the callbacks below and onBackPressed
     * all branch on it.
     */
    public boolean autoRefresh = false;

    protected ErQQRefreshWebView webView = null;
    private ErLoadingView loadingView;
    private Button reloadButton = null;
    private View networkErrorLayout = null;
    private View syncingLayout = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Analytics.onEvent("ER_QQ_PAGE");
        setContentView(R.layout.er_activity_base_web);
        loadingView = (ErLoadingView) findViewById(R.id.er_loading);
        init();
    }

    /**
     * Order matters: initViews reads the credentials and autoRefresh that initWebView then passes
     * to the web view and its callback.
     */
    protected void init() {
        initActionBar();
        initViews();
        initWebView();
    }

    protected void initViews() {
        networkErrorLayout = findViewById(R.id.base_web_error_network_layout);
        reloadButton = (Button) networkErrorLayout.findViewById(R.id.base_web_error_net_reload_btn);
        syncingLayout = findViewById(R.id.llDataSyncing);
        reloadButton.setOnClickListener(this);
        // Either extra is null when the caller omits it; both values go to the web view as they
        // are.
        email = getIntent().getStringExtra("qq_email_username");
        password = getIntent().getStringExtra("qq_email_pwd");
        autoRefresh = getIntent().getBooleanExtra("AUTO_REFRESH", false);
    }

    private void initWebView() {
        webView = (ErQQRefreshWebView) findViewById(R.id.base_web_webview);
        webView.setEmail(email);
        webView.setPwd(password);
        // The web view reports back through this callback: setEmailText is handled as a success
        // and showAlert as a failure, while the view getters hand it the error layout, syncing
        // layout and loading view.
        webView.setQQRefresh(new EmailInputView() {

            @Override
            public void setEmailText(String email) {
                // Manual flow: the import state is recorded for the email, then the parse screen
                // opens with request code 0x43; its result returns through onActivityResult, which
                // forwards it and closes.
                if (!autoRefresh) {
                    // No parse screen is started once this page is already closing.
                    if (isFinishing()) {
                        return;
                    }
                    Analytics.onEvent("VALIDATE_EMAIL_SUCCESS");

                    EmailImportManager.getInstance().getImportStore().setImportState(email, 886);

                    Intent intent = new Intent(ErBindEmailWebviewActivity.this, ErMailParseActivity.class);
                    intent.putExtra("key_email", email);
                    intent.putExtra("tid", AppHost.getTid());
                    startActivityForResult(intent, 0x43);
                    return;
                }

                // Auto-refresh reports success for the email from the intent, not the callback
                // argument, and closes without opening the parse screen.
                AppHost.getAutoRefreshDelegate().onSuccess(ErBindEmailWebviewActivity.this.email);
                finish();
            }

            @Override
            public void showAlert(final String email, final String alert, int type) {

                // In auto-refresh mode the delegate learns of the failure first, and the failure
                // type is logged as the reason.
                if (autoRefresh) {
                    AppHost.getAutoRefreshDelegate().onFailed(ErBindEmailWebviewActivity.this.email);

                    HashMap<String, String> prop = new HashMap<>();
                    prop.put("type", "email");
                    prop.put("uid", HostSdkManager.getInstance().getHostInfo().getUserId() + "");
                    prop.put("reason", "qq导入:" + type);
                    Analytics.onEventWithParams("AUTO_REFRSH_FAILED_REASON", prop);
                }
                // Type 4 shows the timeout toast even in auto-refresh mode; other types show the
                // login-failed toast only in the manual flow. For example, autoRefresh true with
                // type 2 reports onFailed and closes with no toast.
                if (!isFinishing() && type == 4) {
                    runOnUiThread(new Runnable() { //QQ邮箱专用
                        @Override
                        public void run() {
                            HashMap<String, String> prop = new HashMap<>();
                            prop.put("email", email);
                            prop.put("uid", HostSdkManager.getInstance().getHostInfo().getUserId() + "");
                            Analytics.onEventWithParams("ER_QQ_FAILED_TIMEOUT", prop);
                            Toast.makeText(ErBindEmailWebviewActivity.this, R.string.er_bind_qq_timeout, Toast.LENGTH_SHORT).show();
                        }
                    });
                    Analytics.onEvent("VALIDATE_EMAIL_FAILURE");
                    Analytics.onEvent("MAIL_IMPORT_QQ_LOGIN_TIMEOUT");
                } else {
                    if (!autoRefresh) {
                        runOnUiThread(new Runnable() { //QQ邮箱专用
                            @Override
                            public void run() {
                                HashMap<String, String> prop = new HashMap<>();
                                prop.put("email", email);
                                prop.put("uid", HostSdkManager.getInstance().getHostInfo().getUserId() + "");
                                Analytics.onEventWithParams("ER_QQ_FAILED_SERVICE_ERROR", prop);
                                Analytics.onEvent("VALIDATE_EMAIL_FAILURE");
                                Toast.makeText(ErBindEmailWebviewActivity.this, R.string.er_bind_qq_login_failed, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }
                // Every failure closes the page, whichever branch ran above.
                finish();
            }

            @Override
            public boolean isAgreed() {
                return true;
            }

            @Override
            public View getEmailView() {
                return networkErrorLayout;
            }

            @Override
            public View getPasswordView() {
                return syncingLayout;
            }

            @Override
            public View getSubmitView() {
                return loadingView;
            }
        });
        // Called last, once the email, password and callback are set on the web view.
        webView.startLogin();
    }

    /**
     * The title is fixed text; the left icon acts as Back and the right icon opens the host's
     * feedback screen.
     */
    protected void initActionBar() {
        View view = findViewById(R.id.rlActionBar);
        ((TextView) view.findViewById(R.id.tvTitle)).setText("QQ邮箱授权登录页");
        view.findViewById(R.id.ivLiftItem).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        view.findViewById(R.id.ivRightNew).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AppHost.getRefreshCallback().openFeedBack(ErBindEmailWebviewActivity.this);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The web login is stopped before the page closes. Auto-refresh tells the delegate to move
        // on with onlyNext, while the manual flow returns RESULT_CANCELED to the caller.
        webView.stopLogin();
        if (autoRefresh) {
            AppHost.getAutoRefreshDelegate().onlyNext(email);
        } else {
            setResult(Activity.RESULT_CANCELED);
        }
        super.onBackPressed();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.base_web_error_net_reload_btn) {
            if (null != webView) {
                webView.reload();
            }
        }
    }

    /**
     * Whatever the request code, the parse screen's result and data go straight to this activity's
     * caller before it closes.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        setResult(resultCode, data);
        finish();
    }
}
