/*
 * Keeps this web page from going back to the previous screen: back presses and close requests open
 * the main activity and then call superFinish, while a CloseEvent or a finish() call only calls
 * superFinish.
 */
package com.lanrovan.creditcardmgr.app.activity;

import android.content.Intent;

import unnamed.CloseEvent;

public class GuangdaWvActivity extends NormalWvActivity {

    @Override
    public void callSuperBackPressed() {
        leavePage();
    }

    @Override
    protected void closeActivity() {
        leavePage();
    }

    public void onEventMainThread(CloseEvent event) {
        superFinish();
    }

    private void leavePage() {
        Intent intent = new Intent(this, CreditCardMgrMainActivity.class);
        startActivity(intent);
        superFinish();
    }

    @Override
    public void finish() {
        superFinish();
    }
}
