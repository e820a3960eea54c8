package com.lanrovan.android.loginregistersdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.lanrovan.android.loginregistersdk.R;

import unnamed.AccountBridge;
import unnamed.JsonParams;
import unnamed.RouterCallback;

/**
 * Asks the user to activate the account that an SMS login found (the "activeR360" status).
 * The answer goes to the callback parked under the "key" extra, with the login's tips.
 */
public class LrRong360Activity extends Activity {

    private RouterCallback callback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lr_rong360_activity);
        callback = AccountBridge.pendingCallbacks.remove(getIntent().getStringExtra("key"));
        final String tips = getIntent().getStringExtra("tips");
        ((TextView) findViewById(R.id.lr_btn_activate)).setOnClickListener(v -> answer(
                new JsonParams().put("status", "success").put("tips", tips).toJsonString()));
    }

    private void answer(String json) {
        if (callback != null) {
            callback.onDone(json);
            callback = null;
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        answer(new JsonParams().put("status", "cancel").toJsonString());
    }
}
