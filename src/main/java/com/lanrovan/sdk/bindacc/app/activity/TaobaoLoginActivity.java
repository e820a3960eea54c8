/*
 * Runs an account-binding flow through an embedded web login page. onCreate first requires an SDK
 * login. If there is none it shows a toast, opens the login screen and finishes. Otherwise it
 * fetches page settings from TaobaoInfoService, and bindResults uses them to build a
 * TaobaoWebLogin on the WebView, whose webListener callbacks feed form submissions, errors, load
 * failures and the syncing state back into this activity. submitLogin sends the form to the
 * BankBindLoader, and loginCallback either finishes the bind or shows the error and reloads the
 * page, with loginInProgress blocking double submits.
 */
package com.lanrovan.sdk.bindacc.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.lanrovan.lib.extension.app.act.BaseActionBarActivity;
import com.lanrovan.lib.link.vo.TDBindTaoBaoData;
import com.lanrovan.sdk.bindacc.R;
import com.lanrovan.sdk.bindacc.protocol.result.BAANBKTaobaoInfoResults;

import java.util.concurrent.atomic.AtomicBoolean;

import rx.Subscriber;
import rx.Subscription;

import unnamed.ActivityHelper;
import unnamed.BankBindLoader;
import unnamed.BindAccSdk;
import unnamed.ExecutorState;
import unnamed.LinkNavigator;
import unnamed.LoadingDialog;
import unnamed.LoginActuator;
import unnamed.LoginForm;
import unnamed.MenuManager;
import unnamed.PageName;
import unnamed.ProblemDialog;
import unnamed.ProviderRegistry;
import unnamed.StringUtils3;
import unnamed.Subscriptions;
import unnamed.TaobaoInfoService;
import unnamed.TaobaoWebLogin;
import unnamed.ToastHelper;
import unnamed.UrlRouter3;
import unnamed.ViewUtils;
import unnamed.WebLoginConfig;
import unnamed.WebLoginListener;

@PageName(name = "TaobaoLoginActivity")
public class TaobaoLoginActivity extends BaseActionBarActivity {
    /**
     * Filled from the intent's needResult in bindResults; when true, a successful login returns a
     * result Intent and finishes instead of opening the finish page.
     */
    boolean returnResult;
    private TextView errorText;
    WebView w;
    View dataSyncingView;
    View taobaoRefreshView;
    ToastHelper dialogHelper;
    BankBindLoader loginManager;
    BAANBKTaobaoInfoResults taobaoInfoResults;
    /**
     * Holds the running login request so it can be unsubscribed before a new submit and once a
     * final outcome arrives.
     */
    Subscription loginSubscription;
    /**
     * Set on every login onNext, whether it succeeded or failed; onDestroy reads it to decide
     * whether to open the finish page.
     */
    AtomicBoolean loginCompleted = new AtomicBoolean(false);
    private String taobaoAccount;
    private TextView titleText;
    private LoadingDialog progressDialog;
    /**
     * Created in bindResults, so it stays null until the info fetch has delivered a result; every
     * later com.load call relies on that.
     */
    private TaobaoWebLogin com;
    /**
     * Re-entry guard for submitLogin; it is cleared by showError and by the empty-field branch,
     * and stays set while a request runs.
     */
    private boolean loginInProgress = false;
    private TDBindTaoBaoData bindData;
    /**
     * Callbacks raised by TaobaoWebLogin; a submitted form goes to submitLogin and a failed page
     * load shows the retry view.
     */
    private WebLoginListener webListener = new WebLoginListener() {
        @Override
        public void onSubmit(LoginForm fd) {
            submitLogin(fd);
        }

        @Override
        public void onError(String error) {
            showError(error, taobaoInfoResults);
        }

        @Override
        public void onLoadFailed() {
            ViewUtils.show(taobaoRefreshView);
        }

        @Override
        public void onSyncing() {
            showWebPage();
        }
    };

    private void initViews() {
        loginManager = ProviderRegistry.getInstance().get(BankBindLoader.class);
        w = (WebView) ViewUtils.findView(this, R.id.webTaobaoLogin);
        errorText = (TextView) ViewUtils.findView(this, R.id.tvError);
        dataSyncingView = ViewUtils.findView(this, R.id.llDataSyncing);
        taobaoRefreshView = ViewUtils.findView(this, R.id.llTaobaoRefresh);
        titleText = (TextView) ViewUtils.findView(this, R.id.tvAddTaobaoTitle);
        bindListeners();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dialogHelper = new ToastHelper(this);
        // When not logged in, no layout is set and initViews is skipped, so the view fields stay
        // null and the activity finishes at once.
        if (!BindAccSdk.getAccountProvider().isLoggedIn()) {
            dialogHelper.showToast(getString(R.string.baa_please_login));
            LinkNavigator.openLogin(this);
            finish();
        } else {
            setContentView(R.layout.baa_act_taobao_login);
            initViews();
            initPage();
        }
    }

    private void initPage() {
        getActionBarHelper().init();
        // Starts with an empty menu; bindResults adds the feedback item only in refresh mode.
        getActionBarHelper().getMenuManager().clear();
        fetchTaobaoInfo();
    }

    @Override
    public void onDestroy() {
        // 登录结果已返回时通知刷新
        if (loginCompleted.get()) {
            LinkNavigator.openBindAccFinish(this);
        }
        super.onDestroy();
    }

    /**
     * Intent extras are read here rather than in onCreate, so the account name and flags take
     * effect only once page settings arrive; a null result leaves the page without a web login.
     */
    private void bindResults(BAANBKTaobaoInfoResults result) {
        if (result != null) {
            boolean jumpToUsageRecord = false;
            Intent mIntent = getIntent();
            if (mIntent != null) {
                bindData = mIntent.getParcelableExtra("_eKLinkData_");
                if (bindData != null) {
                    taobaoAccount = bindData.accountName;
                    returnResult = bindData.needResult;
                    jumpToUsageRecord = bindData.isUpdate;
                }
            }

            // Refresh mode is chosen when an account name is known or isUpdate is set; for example
            // accountName "a" with isUpdate false still gives the refresh title, while an empty
            // name with isUpdate false gives the add title.
            if (!StringUtils3.isEmpty((CharSequence) taobaoAccount) || jumpToUsageRecord) {
                titleText.setText(R.string.baa_taobao_nbklogin_title_refresh);
                // The feedback menu item is added only if the router can handle the feedback link.
                if (UrlRouter3.canHandle("lanrovan://feedback")) {
                    getActionBarHelper().getMenuManager().addItem(getResources().getString(R.string.baa_chat_txt_title), R.id.baaJumpMenu).setOnItemClickListener(new MenuManager.OnItemClickListener() {
                        @Override
                        public void addMenuItem(MenuManager.MenuItem2 menu) {
                            if (R.id.baaJumpMenu == menu.id) {
                                LinkNavigator.openFeedback(TaobaoLoginActivity.this);
                            }
                        }
                    });
                }
            } else {
                titleText.setText(R.string.baa_taobao_nbklogin_title_add);
                getActionBarHelper().getMenuManager().clear();
            }
            ViewUtils.hide(taobaoRefreshView);

            // Combines the server-provided form element ids and URLs with the prefilled account
            // name from the intent.
            WebLoginConfig formConfig = new WebLoginConfig();
            formConfig.account = taobaoAccount;
            formConfig.userNameId = result.userNameId;
            formConfig.passwordId = result.passwordId;
            formConfig.smartCssUrl = result.smartCssUrl;
            formConfig.taobaoUrl = result.taobaoUrl;
            formConfig.welcomeUrl = result.welcomeUrl;

            // Each call builds a new TaobaoWebLogin on the same WebView and starts loading
            // alipayUrl.
            com = new TaobaoWebLogin(w, formConfig);
            com.attach(this);
            com.load(result.alipayUrl, webListener);
        }
    }

    private void fetchTaobaoInfo() {
        TaobaoInfoService.getInstance().fetch(new Subscriber<BAANBKTaobaoInfoResults>() {
            @Override
            public void onStart() {
                super.onStart();
                showProgress();
            }

            @Override
            public void onCompleted() {
                hideProgress();
            }

            @Override
            public void onError(Throwable error) {
                // A message is shown as a toast and the page stays open; an error without a
                // message closes the activity.
                if (StringUtils3.isNotEmpty(error.getMessage())) {
                    dialogHelper.makeToast(error.getMessage()).show();
                } else {
                    finish();
                }
            }

            @Override
            public void onNext(BAANBKTaobaoInfoResults result) {
                // Kept so showError and refreshTaobao can reload the same alipayUrl later.
                taobaoInfoResults = result;
                bindResults(taobaoInfoResults);
            }
        });
    }

    /**
     * The dialog is created on first use and reused afterwards.
     */
    final void showProgress() {
        if (progressDialog == null) {
            progressDialog = new LoadingDialog(this, true);
        }
        progressDialog.show();
    }

    final void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    final void showWebPage() {
        // Posted to the UI thread so the listener may call it from any thread; it swaps the
        // WebView for the syncing view.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ViewUtils.show(dataSyncingView);
                ViewUtils.hide(w);
            }
        });
    }

    /**
     * Returns the screen to form state: it shows the message and the WebView, hides the syncing
     * and retry views, and reloads the login page so the user can try again.
     */
    final void showError(String error, BAANBKTaobaoInfoResults result) {
        errorText.setText(StringUtils3.orEmpty(error));
        ViewUtils.show(errorText);
        ViewUtils.show(w);
        ViewUtils.hide(dataSyncingView);
        ViewUtils.hide(taobaoRefreshView);
        com.load(result.alipayUrl, webListener);
        loginInProgress = false;
    }

    private void submitLogin(LoginForm fd) {
        // Drops duplicate submits while a request is running, and null forms.
        if (loginInProgress || fd == null) {
            return;
        }

        Subscriptions.unsubscribe(loginSubscription);
        loginInProgress = true;
        // Trims both fields and turns null into an empty string; for example "  bob " becomes
        // "bob", and a null password becomes "", which makes the fourth login argument false.
        fd.username = fd.username != null ? fd.username.trim() : "";
        fd.password = fd.password != null ? fd.password.trim() : "";

        // Username and sessionData are required; an empty password is allowed.
        if (StringUtils3.isEmpty((CharSequence) fd.username) || StringUtils3.isEmpty((CharSequence) fd.sessionData)) {
            loginInProgress = false;
            showError("程序问题，无法完成登录.", taobaoInfoResults);
        } else {
            // additionalRequestKey is sent only when the intent carried bind data, otherwise null.
            loginSubscription = bindObservable(loginManager.login(3, fd.username, fd.password, StringUtils3.isNotEmpty(fd.password), 97L, "淘宝", fd.sessionData, fd.extraData
                     , bindData == null ? null : bindData.additionalRequestKey))
                     .subscribe(loginCallback());
        }
    }

    /**
     * Sorts each login emission into success, a handled failure status, or an unknown failure; a
     * thrown error goes straight to showError.
     */
    private Subscriber<LoginActuator> loginCallback() {
        return new Subscriber<LoginActuator>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                showError(StringUtils3.isNotEmpty(e.getMessage()) ? e.getMessage() : getString(R.string.baa_errUnknown), taobaoInfoResults);
            }

            @Override
            public void onNext(LoginActuator loginResult) {
                // Set before the outcome is checked, so failed attempts also count.
                loginCompleted.set(true);
                if (loginResult != null && loginResult.isLoginSuccess() != null && loginResult.isLoginSuccess()) {
                    Subscriptions.unsubscribe(loginSubscription);
                    ActivityHelper.hideKeyboard(TaobaoLoginActivity.this);
                    if (!returnResult) {
                        // 跳转到成功页面
                        LinkNavigator.openBindAccFinish(TaobaoLoginActivity.this);
                    } else {
                        // 返回结果并关闭页面
                        Intent result = new Intent();
                        // The entry id is returned as a string and only when present; the bank id
                        // is passed as returned.
                        if (loginResult.getEntryId() != null) {
                            result.putExtra("ekNbkEntryId", String.valueOf(loginResult.getEntryId()));
                        }
                        result.putExtra("ekNbkBankId", loginResult.getBankId());
                        setResult(Activity.RESULT_OK, result);
                        // After finishing, the SDK exit callback runs and the bind-finish action
                        // link is opened.
                        finish();
                        BindAccSdk.getCallback().onExit(TaobaoLoginActivity.this);
                        LinkNavigator.openLink(TaobaoLoginActivity.this, "action://bind_taobao_acc_finish");
                    }
                } else if (loginResult != null && loginResult.getLastExecutorStatus() != null) {
                    // Only these three statuses end the attempt; any other status changes nothing,
                    // so the subscription stays open and loginInProgress stays set.
                    if (ExecutorState.LoginFailure == loginResult.getLastExecutorStatus().status
                            || ExecutorState.SuspendedLoginProgress == loginResult.getLastExecutorStatus().status
                            || ExecutorState.WaitInteractions == loginResult.getLastExecutorStatus().status) {
                        Subscriptions.unsubscribe(loginSubscription);
                        loginManager.cancelEntry(loginResult);
                        // Uses the executor's prompt when one is present, otherwise a fixed
                        // message.
                        if (loginResult.getLastExecutorStatus().result != null) {
                            showError(loginResult.getLastExecutorStatus().result.getPrompt(), taobaoInfoResults);
                        } else {
                            showError("登陆错误", taobaoInfoResults);
                        }
                    }
                } else {
                    // Reached when the result is null or has no executor status; the entry is
                    // cancelled only if a result exists.
                    Subscriptions.unsubscribe(loginSubscription);
                    if (loginResult != null) {
                        loginManager.cancelEntry(loginResult);
                    }
                    showError(getString(R.string.baa_errUnknown), taobaoInfoResults);
                }
            }
        };
    }


    final void openSafetyStatement() {
        LinkNavigator.openSecurityStatement(this);
    }

    final void openProblemPage() {
        ActivityHelper.hideKeyboard(this);
        ProblemDialog cliRecTaobaoStatement = new ProblemDialog(this, this, true);
        cliRecTaobaoStatement.show();
    }

    /**
     * Retry action for the view that onLoadFailed shows; it reloads the last fetched alipayUrl.
     */
    final void refreshTaobao() {
        ViewUtils.hide(taobaoRefreshView);
        com.load(taobaoInfoResults.alipayUrl, webListener);
    }


    private void bindListeners() {
        // One listener serves all three links and dispatches on the view id.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.tvSafety) {
                    openSafetyStatement();
                } else if (id == R.id.tvProblem) {
                    openProblemPage();
                } else if (id == R.id.tvTaobaoRefresh) {
                    refreshTaobao();
                }
            }
        };
        findViewById(R.id.tvSafety).setOnClickListener(clickListener);
        findViewById(R.id.tvProblem).setOnClickListener(clickListener);
        findViewById(R.id.tvTaobaoRefresh).setOnClickListener(clickListener);
        // The safety link is hidden when the router cannot handle the security statement link.
        if (!UrlRouter3.canHandle("lanrovan://security_statement")) {
            ViewUtils.hide(findViewById(R.id.tvSafety));
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The SDK exit callback runs after the default back handling has begun closing the
        // activity.
        BindAccSdk.getCallback().onExit(this);
    }
}
