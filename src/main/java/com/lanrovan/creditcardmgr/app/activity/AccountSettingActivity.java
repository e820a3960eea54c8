package com.lanrovan.creditcardmgr.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Response;
import com.lanrovan.creditcardmgr.R;
import com.lanrovan.creditcardmgr.vo.EmailParse;
import com.lanrovan.lib.wacvolley.toolbox.WacError;
import com.lanrovan.lib.wacvolley.toolbox.WacErrorListener;

import unnamed.AppContext;
import unnamed.CreditCardApi;
import unnamed.ErrorHandler;
import unnamed.LoadingDialogHelper;
import unnamed.LoginHelper;
import unnamed.LoginTask;
import unnamed.StringUtils2;
import unnamed.UserManager;

/**
 * Sign-up through a mailbox that no account holds yet: shows the card service's tips for it, takes a
 * login password and signs the new account up with the mailbox's key ("cookieKey"), signs it in by
 * its user id and opens the mailbox's parse screen as a new account.
 */
public class AccountSettingActivity extends BaseActivity {
    private String email;
    private EditText passwordInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_setting);
        getNavigator().setLeftItem(R.id.toolbar_back, 0, R.drawable.ic_titlebar_indicator_left);
        getNavigator().setTitleRes(R.string.account_setting_title, R.color.globalTxtBlack);
        email = getIntent().getStringExtra("email");
        ((TextView) findViewById(R.id.account_setting_tips)).setText(getIntent().getStringExtra("tips"));
        ((TextView) findViewById(R.id.account_setting_email)).setText(email);
        passwordInput = (EditText) findViewById(R.id.account_setting_password);
        passwordInput.setText(getIntent().getStringExtra("email_pwd"));
        findViewById(R.id.account_setting_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                register();
            }
        });
    }

    @Override
    public boolean setItemTextColorRes(int itemId) {
        if (itemId == R.id.toolbar_back) {
            onBackPressed();
        }
        return super.setItemTextColorRes(itemId);
    }

    private void register() {
        final String password = passwordInput.getText().toString();
        if (StringUtils2.isNullOrEmpty(password)) {
            AppContext.showToast(getString(R.string.import_email_no_password));
            return;
        }
        LoadingDialogHelper.showLoading(this);
        CreditCardApi.getInstance(this).registerByEmail(email, password, getIntent().getStringExtra("cookieKey"),
                new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        waitForLogin(LoginHelper.loginByToken("" + ((EmailParse) response).getUserId(), email, password));
                    }
                }, new WacErrorListener() {
                    @Override
                    public void onErrorResponse(WacError error) {
                        LoadingDialogHelper.dismissLoading(AccountSettingActivity.this);
                        ErrorHandler.handle(AccountSettingActivity.this, error);
                    }
                });
    }

    private void waitForLogin(final LoginTask task) {
        final Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!task.isDone()) {
                    handler.postDelayed(this, 200);
                    return;
                }
                LoadingDialogHelper.dismissLoading(AccountSettingActivity.this);
                if (!UserManager.getInstance().isLoggedIn()) {
                    AppContext.showToast(getString(R.string.email_login_failed));
                    return;
                }
                Intent intent = new Intent(AccountSettingActivity.this, EmailParseActivity.class);
                intent.putExtra("is_new_account", true);
                intent.putExtra("key_email", email);
                startActivity(intent);
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
