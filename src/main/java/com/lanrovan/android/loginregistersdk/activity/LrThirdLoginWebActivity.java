package com.lanrovan.android.loginregistersdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.lanrovan.android.loginregistersdk.R;

/**
 * The web sign-in of a third party (extra_type 1: QQ zone). No such sign-in page is served to
 * this build, so the screen says so and closes with RESULT_CANCELED.
 */
public class LrThirdLoginWebActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toast.makeText(this, R.string.lr_third_nonsupport, Toast.LENGTH_SHORT).show();
        setResult(RESULT_CANCELED);
        finish();
    }
}
