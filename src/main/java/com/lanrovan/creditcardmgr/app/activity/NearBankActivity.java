/*
 * Shows the activity_near_bank layout with a back button and has no other behaviour.
 */
package com.lanrovan.creditcardmgr.app.activity;

import android.os.Bundle;

/**
 * @desc : 附近银行
 */
public class NearBankActivity extends BaseActivity {
        public boolean showBackButton() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.lanrovan.creditcardmgr.R.layout.activity_near_bank);
    }
}
