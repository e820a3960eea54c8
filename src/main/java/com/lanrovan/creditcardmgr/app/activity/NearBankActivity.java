package com.lanrovan.creditcardmgr.app.activity;

import android.os.Bundle;

/**
 * @desc : 附近银行
 */
public class NearBankActivity extends BaseActivity {
    /**
     * Nearby banks page. It only sets its layout and back button.
     */
    @Override
    public boolean showBackButton() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2130968601);
    }
}
