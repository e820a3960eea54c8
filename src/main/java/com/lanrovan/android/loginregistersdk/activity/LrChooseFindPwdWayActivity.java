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

import unnamed.ApiClient;
import unnamed.LrBaseResponse;
import unnamed.PasswordHasher;
import unnamed.TipsResponse;

/**
 * Finds a password one of two ways: by phone (a code by SMS, then a new password) or, unless
 * "disableMail" is set, by a reset mail.
 */
public class LrChooseFindPwdWayActivity extends Activity implements View.OnClickListener {

    private EditText phoneInput;
    private EditText codeInput;
    private EditText passwordInput;
    private EditText mailInput;

    private final WacErrorListener errorListener = new WacErrorListener() {
        @Override
        public void onErrorResponse(WacError error) {
            show(error.getErrMsg());
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lr_choose_find_pwd_way_activity);
        phoneInput = (EditText) findViewById(R.id.lr_et_phone);
        codeInput = (EditText) findViewById(R.id.lr_et_code);
        passwordInput = (EditText) findViewById(R.id.lr_et_password);
        mailInput = (EditText) findViewById(R.id.lr_et_mail);
        if (getIntent().getBooleanExtra("disableMail", false)) {
            findViewById(R.id.lr_ll_mail).setVisibility(View.GONE);
        }
        findViewById(R.id.lr_tv_send_code).setOnClickListener(this);
        findViewById(R.id.lr_btn_submit).setOnClickListener(this);
        findViewById(R.id.lr_btn_mail).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        final String mob = phoneInput.getText().toString().trim();
        Response.Listener<LrBaseResponse> done = new Response.Listener<LrBaseResponse>() {
            @Override
            public void onResponse(LrBaseResponse response) {
                show(response.isSuccess() ? getString(R.string.lr_request_sent) : response.errorMessage);
            }
        };
        if (v.getId() == R.id.lr_tv_send_code) {
            ApiClient.sendVerCode(true, null, mob, null, done, errorListener);
        } else if (v.getId() == R.id.lr_btn_mail) {
            ApiClient.sendResetMail(mailInput.getText().toString().trim(), done, errorListener);
        } else if (v.getId() == R.id.lr_btn_submit) {
            final String password = PasswordHasher.hash(passwordInput.getText().toString()).toLowerCase();
            ApiClient.verifyVerCode(true, mob, codeInput.getText().toString().trim(), new Response.Listener<TipsResponse>() {
                @Override
                public void onResponse(TipsResponse response) {
                    if (!response.isSuccess()) {
                        show(response.errorMessage);
                        return;
                    }
                    ApiClient.resetPassword(response.tips, password, mob, new Response.Listener<LrBaseResponse>() {
                        @Override
                        public void onResponse(LrBaseResponse result) {
                            if (result.isSuccess()) {
                                finish();
                            }
                            show(result.isSuccess() ? getString(R.string.lr_password_reset) : result.errorMessage);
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
