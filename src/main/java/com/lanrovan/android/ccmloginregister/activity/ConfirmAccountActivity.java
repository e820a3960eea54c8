/*
 * Asks the user to confirm an account: it shows the name from the "extra_user_name" extra and
 * returns a choice to the caller. Login returns RESULT_OK with login mode 0 added, register
 * returns result code -2 after clearing CcmLoginActivity.active, and back uses the default
 * handling.
 */
package com.lanrovan.android.ccmloginregister.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ccmloginregister.R;

public class ConfirmAccountActivity extends Activity implements View.OnClickListener{

    private TextView userNameView;
    private String userName;

    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.clr_confirm_account_activity);
        initViews();
    }

    public void initViews(){
        this.intent = getIntent();
        findViewById(R.id.btn_login).setOnClickListener(this);
        findViewById(R.id.btn_register).setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        this.userNameView =  (TextView)findViewById(R.id.tv_user_name);
        userName = getIntent().getStringExtra("extra_user_name");
        userNameView.setText(userName);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (R.id.btn_login == id) {
            // The launching intent itself is sent back as the result data, so the caller gets its
            // original extras plus the login mode.
            intent.putExtra("extra_login_mode", 0);
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else if (R.id.btn_register == id) {
            setResult(-2);
            // Clears the static active flag on CcmLoginActivity before finishing with result code
            // -2.
            CcmLoginActivity.active = false;
            finish();
        } else if (R.id.back == id) {
            onBackPressed();
        }
    }
}
