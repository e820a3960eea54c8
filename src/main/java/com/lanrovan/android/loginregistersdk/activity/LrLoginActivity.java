package com.lanrovan.android.loginregistersdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.lanrovan.android.loginregistersdk.R;

import org.json.JSONObject;

import java.lang.ref.WeakReference;

import unnamed.AccountBridge;
import unnamed.DeprecatedAccountListenerHolder;
import unnamed.NeutronError;
import unnamed.PendingAction;
import unnamed.QueryStringCodec;
import unnamed.RouterCallback;

/**
 * The account SDK's own login screen: account and password, with links to register and to
 * find a password. A login ends through the pending action that its opener parked; leaving
 * the screen cancels it.
 */
public class LrLoginActivity extends Activity implements View.OnClickListener {

    private static WeakReference<LrLoginActivity> current;

    private EditText accountInput;
    private EditText passwordInput;
    private String tips;

    public static void close() {
        LrLoginActivity activity = current == null ? null : current.get();
        if (activity != null) {
            activity.finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        current = new WeakReference<>(this);
        setContentView(R.layout.lr_login_activity);
        accountInput = (EditText) findViewById(R.id.lr_et_account);
        passwordInput = (EditText) findViewById(R.id.lr_et_password);
        Intent intent = getIntent();
        String account = intent.getStringExtra("extra-key-def-accounts");
        if (!TextUtils.isEmpty(account)) {
            accountInput.setText(account);
            accountInput.setEnabled(!Boolean.FALSE.equals(intent.getSerializableExtra("extra-key-is-def-can-edit")));
        }
        if (Boolean.FALSE.equals(intent.getSerializableExtra("extra-key-is-show-register"))) {
            findViewById(R.id.lr_tv_register).setVisibility(View.GONE);
        }
        findViewById(R.id.lr_btn_login).setOnClickListener(this);
        findViewById(R.id.lr_tv_register).setOnClickListener(this);
        findViewById(R.id.lr_tv_forget).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.lr_btn_login) {
            login();
        } else if (v.getId() == R.id.lr_tv_register) {
            startActivity(new Intent(this, LrRegisterActivity.class).putExtra("extra-key-is-from-login", true));
        } else if (v.getId() == R.id.lr_tv_forget) {
            AccountBridge.openFindPasswordWay(this, "", null);
        }
    }

    private void login() {
        String query;
        try {
            JSONObject args = new JSONObject();
            args.put("username", accountInput.getText().toString().trim());
            args.put("password", passwordInput.getText().toString());
            args.putOpt("tips", tips);
            query = QueryStringCodec.buildQuery(args);
        } catch (Exception e) {
            return;
        }
        AccountBridge.loginWithPassword(this, query, new RouterCallback() {
            @Override
            public void onDone(String result) {
                JSONObject json = parse(result);
                if ("success".equals(json.optString("status"))) {
                    finish();
                } else {
                    tips = json.optString("tips", null);
                    show(json.optString("msg"));
                }
            }

            @Override
            public void onError(NeutronError error) {
                show(error.getMessage());
            }
        });
    }

    private static JSONObject parse(String json) {
        try {
            return new JSONObject(json);
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    private void show(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        PendingAction action = DeprecatedAccountListenerHolder.getInstance().getListener();
        if (action != null) {
            DeprecatedAccountListenerHolder.getInstance().setListener(null);
            action.onCancel();
        }
        super.onBackPressed();
    }
}
