/*
 * When the page is left by back press or close, leavePage opens the main card screen with a
 * refresh request if a user is logged in, or the home screen otherwise, then calls superFinish. A
 * CloseEvent handled on the main thread and any finish() call go straight to superFinish without
 * opening another screen.
 */
package com.lanrovan.creditcardmgr.app.activity;

import android.content.Intent;

import com.lanrovan.creditcardmgr.R;

import unnamed.CloseEvent;
import unnamed.IntentHelper;
import unnamed.UserManager;

public class AdvertSplashWvActivity extends NormalWvActivity {

    @Override
    public void callSuperBackPressed() {
        leavePage();
    }

    @Override
    protected void closeActivity() {
        leavePage();
    }

    public void onEventMainThread(CloseEvent evt) {
        superFinish();
    }

    private void leavePage(){
        if (UserManager.getInstance().isLoggedIn()){
            Intent iIntentA = IntentHelper.createIntent(this, CreditCardMgrMainActivity.class);
            iIntentA.putExtra("isNeedRequest", true);
            iIntentA.putExtra("status", "refresh_status");
            startActivity(iIntentA);
            overridePendingTransition(R.anim.bottom_direction_in, R.anim.bottom_direction_out);
        } else {
            startActivity(IntentHelper.createIntent(this,HomeActivity.class));
        }
        superFinish();
    }

    @Override
    public void finish() {
        superFinish();
    }
}
