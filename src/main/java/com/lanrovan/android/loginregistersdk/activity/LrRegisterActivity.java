package com.lanrovan.android.loginregistersdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Response;
import com.lanrovan.android.loginregistersdk.R;
import com.lanrovan.lib.wacvolley.toolbox.WacError;
import com.lanrovan.lib.wacvolley.toolbox.WacErrorListener;

import unnamed.AccountBridge;
import unnamed.AccountUtils;
import unnamed.AccountsResponse;
import unnamed.ApiClient;
import unnamed.LoginManager;
import unnamed.LoginType2;
import unnamed.LrBaseResponse;
import unnamed.PasswordHasher;
import unnamed.TipsResponse;

/**
 * Registers by phone: a code sent by SMS, checked, then the new password; the new account is
 * signed in. Opened from the login screen ("extra-key-is-from-login"), that screen closes too.
 */
public class LrRegisterActivity extends Activity implements View.OnClickListener {

    private EditText phoneInput;
    private EditText codeInput;
    private EditText passwordInput;

    private final WacErrorListener errorListener = new WacErrorListener() {
        @Override
        public void onErrorResponse(WacError error) {
            show(error.getErrMsg());
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lr_register_activity);
        phoneInput = (EditText) findViewById(R.id.lr_et_phone);
        codeInput = (EditText) findViewById(R.id.lr_et_code);
        passwordInput = (EditText) findViewById(R.id.lr_et_password);
        findViewById(R.id.lr_tv_send_code).setOnClickListener(this);
        findViewById(R.id.lr_btn_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        final String mob = phoneInput.getText().toString().trim();
        if (v.getId() == R.id.lr_tv_send_code) {
            ApiClient.sendVerCode(false, null, mob, null, new Response.Listener<LrBaseResponse>() {
                @Override
                public void onResponse(LrBaseResponse response) {
                    show(response.isSuccess() ? getString(R.string.getVerifyCodeSucc) : response.errorMessage);
                }
            }, errorListener);
        } else if (v.getId() == R.id.lr_btn_submit) {
            final String password = PasswordHasher.hash(passwordInput.getText().toString()).toLowerCase();
            ApiClient.verifyVerCode(false, mob, codeInput.getText().toString().trim(), new Response.Listener<TipsResponse>() {
                @Override
                public void onResponse(TipsResponse response) {
                    if (!response.isSuccess()) {
                        show(response.errorMessage);
                        return;
                    }
                    ApiClient.submitRegisterResult(response.tips, password, mob, new Response.Listener<AccountsResponse>() {
                        @Override
                        public void onResponse(AccountsResponse accounts) {
                            if (AccountBridge.loginAccount(mob, AccountUtils.getAccountAt(accounts.accounts, 0), LoginType2.REGISTER)) {
                                if (getIntent().getBooleanExtra("extra-key-is-from-login", false)) {
                                    LoginManager.closeLoginActivity();
                                }
                                finish();
                            } else {
                                show(getString(R.string.lr_data_error));
                            }
                        }
                    }, errorListener);
                }
            }, errorListener);
        }
    }

    private void show(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }
    }
}
