/*
 * Runs the account login screen and, when started with action_login 0, the same layout as a
 * registration screen. Both paths validate the fields, encode the password and hand a task to
 * TaskRunner or TaskRunner2 with a listener that reports back. Three third-party sign-ins go
 * through the Tencent and Weibo SDKs, and loginType remembers which one is in progress so
 * onActivityResult can pass the result to the matching SDK. For Tencent Weibo the token is read
 * back from shared storage and a worker thread fetches the nickname, posting a result code to the
 * UI thread through LoginResultRunnable.
 */
package com.jalvotra.creditcard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.jalvotra.creditcard.task.DownloadTask;
import com.jalvotra.creditcard.task.LoginRequest;
import com.jalvotra.creditcard.task.LoginTask;
import com.jalvotra.creditcard.task.TaskRunner;
import com.jalvotra.creditcard.task.TaskRunner2;
import com.jalvotra.creditcard.utils.CommonUtils;
import com.jalvotra.creditcard.utils.CryptoUtils;
import com.jalvotra.creditcard.utils.NetworkUtils;
import com.tencent.weibo.sdk.android.api.util.Util;
import com.tencent.weibo.sdk.android.component.sso.AuthHelper;
import com.weibo.sdk.android.Weibo;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * 登录界面
 */
public class LoginActivity extends Activity implements View.OnClickListener {

    /**
     * Set by validateInput from the password field; CryptoUtils.encodePassword is applied only
     * when a request is built.
     */
    private String password;
    private String email = "";
    /**
     * 1 is the login screen and 0 the registration screen. onCreate overwrites it from the
     * action_login extra whenever the intent has extras, and Bundle.getInt yields 0 when that key
     * is absent.
     */
    private int action = 1;
    View loadingView;
    View loginButton;

    // 登录方式类型
    private int loginType;

    // 微博
    private com.weibo.sdk.android.sso.SsoHandler weiboAuth;

    // QQ登录
    private com.tencent.tauth.Tencent tencentAuth;
    /**
     * Created on the first QQ login and reused for later attempts.
     */
    private com.tencent.tauth.IUiListener tencentListener;
    // 腾讯微博
    String nickname;
    /**
     * openId, accessToken and expiresIn are read from the SDK's shared storage in onActivityResult
     * and then used by fetchQqUserInfo on a worker thread.
     */
    String openId;
    String accessToken;
    long expiresIn;

    /**
     * Safe to call from any thread, because runOnUiThread runs at once on the main thread and
     * queues the runnable otherwise. Codes posted here are 4 for success and -1 for failure.
     */
    private void postResult(int code) {
        runOnUiThread(new LoginResultRunnable(this, code));
    }

    // 供登录回调类调用私有方法
    static void postResultFor(LoginActivity activity, int code) {
        activity.postResult(code);
    }

    // 供登录回调类调用私有方法
    static void setInputsEnabledFor(LoginActivity activity, boolean enabled) {
        activity.setInputsEnabled(enabled);
    }

    /**
     * Locks both fields and every login entry point so that a second request cannot start while
     * one is running.
     */
    private void setInputsEnabled(boolean enabled) {
        findViewById(R.id.etAccount).setEnabled(enabled);
        findViewById(R.id.etPwd).setEnabled(enabled);
        loginButton.setClickable(enabled);
        findViewById(R.id.llQLogin).setClickable(enabled);
        findViewById(R.id.sinaLogin).setClickable(enabled);
        findViewById(R.id.llTweibo).setClickable(enabled);
    }

    /**
     * Must run after setContentView because every step looks up views.
     */
    private void initViews() {
        loadingView = findViewById(R.id.pbLoading);
        loginButton = findViewById(R.id.rlLogin);
        loginButton.setOnClickListener(this);
        findViewById(R.id.ivBack).setOnClickListener(this);
        findViewById(R.id.llQLogin).setOnClickListener(this);
        findViewById(R.id.sinaLogin).setOnClickListener(this);
        findViewById(R.id.llTweibo).setOnClickListener(this);
        findViewById(R.id.vFogote).setOnClickListener(this);
        findViewById(R.id.vRegister).setOnClickListener(this);
        EditText etAccount = ((EditText) findViewById(R.id.etAccount));
        if (!"".equals(email)) {
            etAccount.setText(email);
        }
        if (action == 0) {
            applyRegisterUi();
        }
    }

    /**
     * In login mode the account only has to be non-empty; in register mode it must pass
     * isValidEmail instead. A bad account shows an alert and an empty password shows a message,
     * and both return false. email is updated from the field in every case.
     */
    private boolean validateInput() {
        email = ((EditText) findViewById(R.id.etAccount)).getText().toString();
        boolean rtn = false;
        boolean isInvalid = CommonUtils.isEmpty(email);
        if (action == 0) {
            isInvalid = !CommonUtils.isValidEmail(email);
        }

        if (isInvalid) {
            CommonUtils.showAlert(LoginActivity.this, null, -1, null,
                    action != 0 ? R.string.invalidUser : R.string.emailInvalid);
        } else {
            password = ((EditText) findViewById(R.id.etPwd)).getText().toString();
            if (CommonUtils.isEmpty(password)) {
                String msg = getResources().getString(R.string.emptyPsw);
                AppLogger.getInstance().showMessage(msg);
            } else {
                rtn = true;
            }
        }
        return rtn;
    }

    private void loginWithAccount() {
        if (validateInput()) {
            // The value of flag 1 is sent as the third LoginTask argument.
            String tpcode = AppFlags.getString(1);
            // Unlike loginWithServer, this disables the fields and every login button, not just
            // the login button.
            setInputsEnabled(false);
            loadingView.setVisibility(View.VISIBLE);

            LoginTask task = new LoginTask(email, CryptoUtils.encodePassword(password), tpcode);
            TaskRunner.execute(task, new AccountLoginListener(this));
        }
    }

    /**
     * loginType is set before login starts so that the later onActivityResult forwards to
     * tencentAuth.onActivityResult.
     */
    private void loginWithQq() {
        if (tencentAuth == null) {
            tencentAuth = com.tencent.tauth.Tencent.createInstance("", this);
        }
        if (tencentListener == null) {
            tencentListener = new QqLoginListener(this);
        }

        loginType = 7;
        // 调用QQ登录
        tencentAuth.login(LoginActivity.this, "all", tencentListener);
    }

    /**
     * Weibo.getInstance is called on every attempt, but the SsoHandler is built only once, so it
     * keeps the instance it got first.
     */
    private void loginWithWeibo() {
        String consumerKey = "";
        Weibo weiboBuilder = Weibo.getInstance(consumerKey,
                "http://apk.hiapk.com/html/2013/08/1731695.html",
                "statuses_to_me_read");

        if (weiboAuth == null) {
            weiboAuth = new com.weibo.sdk.android.sso.SsoHandler(LoginActivity.this, weiboBuilder);
        }

        loginType = 3; // 新浪
        weiboAuth.authorize(new SinaLoginListener(this));
    }

    /**
     * Registers a listener with AuthHelper and then starts auth; case 4 in onActivityResult reads
     * the resulting token.
     */
    private void loginWithTweibo() {
        loginType = 4;
        String consumerKey = "";
        AuthHelper.register(this, 0L, consumerKey,
                new TweiboAuthListener(this));
        AuthHelper.auth(this, "");
    }

    /**
     * Does nothing unless the Tencent session is valid and has an openId, and the answer goes to
     * QqUserInfoListener. isTencentSessionValid dereferences tencentAuth, so this needs
     * loginWithQq to have run first.
     */
    final void requestQqUserInfo() {
        if (isTencentSessionValid()) {
            loadingView.setVisibility(View.VISIBLE);
            tencentAuth.requestAsync("user/get_simple_userinfo", null, "GET",
                    new QqUserInfoListener(this), null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result code of 101 finishes this screen, yet the switch below still routes the result
        // and super still runs.
        if (resultCode == 101) {
            finish();
        }

        // loginType picks the receiver: 3 is the Weibo SSO handler, 4 Tencent Weibo and 7 QQ; any
        // other value only reaches super.
        switch (loginType) {
        case 3: // 新浪
            if (weiboAuth != null)
                weiboAuth.authorizeCallBack(requestCode, resultCode, data);
            break;

        case 4: // 腾讯微博
            if (resultCode == Activity.RESULT_OK) {
                Context context = getApplicationContext();
                // 保存授权信息
                accessToken = Util.getSharePersistent(context,
                        "ACCESS_TOKEN");
                openId = Util.getSharePersistent(context,
                        "OPEN_ID");
                String expires = Util.getSharePersistent(context,
                        "EXPIRES_IN");
                try {
                    // Long.valueOf throws on null or non-numeric text, and the catch turns that
                    // into 0.
                    expiresIn = Long.valueOf(expires);
                } catch (Exception e) {
                    expiresIn = 0l;
                }
                // 处理获取用户信息逻辑
                startProfileFetch();
            } else {
                // A cancelled or failed Tencent Weibo auth returns here and skips
                // super.onActivityResult.
                return;
            }
            break;

        case 7: // QQ
            if (tencentAuth != null)
                tencentAuth.onActivityResult(requestCode, resultCode, data);
            break;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    private boolean isTencentSessionValid() {
        return tencentAuth.isSessionValid() && tencentAuth.getOpenId() != null;
    }

    @Override
    public void onClick(View v) {
        // Every click hides the soft keyboard first.
        hideKeyboard();
        switch (v.getId()) {
        case R.id.ivBack:
            finish();
            break;
        case R.id.rlLogin:
            // Both account requests are refused without a network; the third-party buttons skip
            // this check.
            if (!NetworkUtils.isNetworkAvailable()) {
                AppLogger.getInstance().showMessage(getString(R.string.networkSettingMsg));
            } else {
                if (action == 0) {
                    loginWithServer();
                } else {
                    loginWithAccount();
                }
            }
            break;
        case R.id.vRegister:
            // Only the login screen opens registration, as a new instance in register mode with
            // request code 101.
            if (action == 1) {
                //显示注册页
                Intent intent = new Intent(this, LoginActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("action_login", 0);
                intent.putExtras(bundle);
                startActivityForResult(intent, 101);
            }
            break;
        case R.id.vFogote:
            // On the registration screen this link opens a fresh instance with no extras, so that
            // instance keeps action 1 and shows the login screen.
            if (action == 0) {
                Intent intent = new Intent(this,
                        LoginActivity.class);
                startActivityForResult(intent, 101);
            } else {
                showForgotPasswordDialog();
            }
            break;
        case R.id.sinaLogin:
            loginWithWeibo();
            break;
        case R.id.llQLogin:
            loginWithQq();
            break;
        case R.id.llTweibo:
            loginWithTweibo();
            break;
        default:
            break;
        }
    }

    /**
     * Validates the fields like login does, but blocks only the login button and sends a
     * LoginRequest through TaskRunner2 to RegisterListener.
     */
    private void loginWithServer() {
        if (validateInput()) {
            loginButton.setClickable(false);
            loadingView.setVisibility(View.VISIBLE);
            
            LoginRequest request = new LoginRequest(email, CryptoUtils.encodePassword(password));
            TaskRunner2.execute(request, new RegisterListener(this));
        }
    }

    private void applyRegisterUi() {
        ((TextView) findViewById(R.id.tvTitle)).setText(R.string.registerLanrovan);
        ((TextView) findViewById(R.id.vLogin)).setText(R.string.register2);
        ((TextView) findViewById(R.id.vFogote)).setText(R.string.lanrovanLoginPrompt);
        ((EditText) findViewById(R.id.etAccount)).setHint(R.string.account1);
        // The rlOther group is hidden on the registration screen.
        findViewById(R.id.rlOther).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.vRegister)).setText(R.string.loginPrpmpt2);
    }

    /**
     * Package-private so helper classes can start the user data download with a UserDataListener.
     */
    final void loadUserData() {
        DownloadTask.execute(new UserDataListener(this));
    }

    /**
     * The dialog cannot be cancelled and has only a positive button, handled by
     * ForgotPwdDialogListener.
     */
    private void showForgotPasswordDialog() {
        CustomDialog dialog = new CustomDialog(this,
                R.layout.custom_dialog2);
        dialog.setMessage(getResources().getString(R.string.fogotePrompt));
        dialog.setCancelEnabled(false);
        dialog.setPositiveButton(getString(R.string.yButton), new ForgotPwdDialogListener(this));
        dialog.show();
    }

    final void startProfileFetch() {
        // 请求腾讯微博用户基本信息
        runProfileFetch();
    }

    /**
     * The profile request blocks, so it runs on a new thread that ProfileFetchRunnable drives with
     * this activity.
     */
    private void runProfileFetch() {
        Thread thread = new Thread(new ProfileFetchRunnable(this));
        thread.start();
    }

    /**
     * Blocking HTTP call that must stay off the main thread. The parameters are UTF-8 encoded into
     * a query string appended to the URL and sent as a POST with no body. Status 200 with a
     * non-empty token and nick posts 4, and any other outcome posts -1.
     */
    final void fetchQqUserInfo() {
        String api = "https://open.t.qq.com/api/user/info?";
        List<NameValuePair> qparams = new ArrayList<NameValuePair>();
        qparams.add(new BasicNameValuePair("format", "json"));
        qparams.add(new BasicNameValuePair("oauth_consumer_key", String.valueOf(0L)));
        qparams.add(new BasicNameValuePair("openid", openId));
        qparams.add(new BasicNameValuePair("oauth_version", ""));
        qparams.add(new BasicNameValuePair("access_token", accessToken));
        qparams.add(new BasicNameValuePair("scope", "all"));
        String query = URLEncodedUtils.format(qparams, HTTP.UTF_8);
        HttpPost post = new HttpPost(api + query);
        HttpClient client = NetworkUtils.createHttpClient();
        HttpResponse response = null;
        HttpEntity entity = null;
        try {
            response = client.execute(post);
            int status = response.getStatusLine().getStatusCode();

            if (HttpStatus.SC_OK == status) {
                
                entity = response.getEntity();
                String result = EntityUtils.toString(entity, "utf-8");
                AppLogger.log("result", result);

                JSONObject jsonObj = new JSONObject(result);
                JSONObject dataObj = jsonObj.optJSONObject("data");
                // Without a data object dataObj is null, this call throws, and the catch below
                // posts -1.
                nickname = dataObj.optString("nick");

                // optString returns an empty string for a missing nick, so a response without one
                // counts as a failure.
                if ("".equals(accessToken) || "".equals(nickname)) {
                    postResult(-1);
                } else {
                     postResult(4);
                }
            } else {
                postResult(-1);
            }
        } catch (Exception e) {
            AppLogger.log("failed", "reason:" + e.getMessage());
            postResult(-1);
        }
    }

    public void hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) this
                .getSystemService(INPUT_METHOD_SERVICE);
        View focusedView = this.getCurrentFocus();
        // Skipped when no view has focus, since there is no window token to pass.
        if (focusedView != null && inputMethodManager.isActive()) {
            inputMethodManager.hideSoftInputFromWindow(
                    focusedView.getWindowToken(), 0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lanrovan_login);
        Bundle bundle = getIntent().getExtras();
        // Without extras the defaults stay, so the screen is in login mode with an empty account.
        if (bundle != null) {
            action = bundle.getInt("action_login");
            email = bundle.getString("email");
        }
        // Runs after action and email are read because initViews depends on both.
        initViews();
    }
}
