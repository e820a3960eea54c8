package com.lanrovan.android.auth.act;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.AuthData;
import unnamed.AuthorizationMap;
import unnamed.JsonMapper;

/**
 * Asks the user to let one business hand over to another. Agreeing records the consent and
 * answers OK; backing out or refusing answers cancelled.
 */
public class AuthActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final AuthData data = new JsonMapper().fromJson(getIntent().getStringExtra("auth-data"), AuthData.class);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        TextView message = new TextView(this);
        message.setText("“" + data.bid + "”申请将您的信息授权给“" + data.targetBid + "”使用");
        root.addView(message);
        Button agree = new Button(this);
        agree.setText("同意授权");
        agree.setOnClickListener(v -> {
            AuthorizationMap.grant(data.authCode);
            setResult(RESULT_OK);
            finish();
        });
        root.addView(agree);
        Button refuse = new Button(this);
        refuse.setText("取消");
        refuse.setOnClickListener(v -> {
            setResult(RESULT_CANCELED);
            finish();
        });
        root.addView(refuse);
        setContentView(root);
    }
}
