package com.lanrovan.android.loginregistersdk.activity;

import android.app.Activity;
import android.view.View;

/**
 * Base of the account SDK's screens: they hear their own clicks.
 */
public class LrBaseActivity extends Activity implements View.OnClickListener {

    protected View findView(int id) {
        return findViewById(id);
    }

    @Override
    public void onClick(View v) {
    }
}
