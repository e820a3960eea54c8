package com.lanrovan.creditcardmgr.app.activity;

import android.content.Intent;

import unnamed.CloseEvent;

/**
 * Back, close and finish all end this screen through superFinish. Back and close also open the
 * main screen first.
 */
public class GuangdaWvActivity extends NormalWvActivity {

    @Override
    public void onMyBackPressed() {
        shouldShowBindCard();
    }

    @Override
    protected void onCloseClick() {
        shouldShowBindCard();
    }

    /**
     * A CloseEvent posted on the event bus also closes this page.
     */
    public void onEventMainThread(CloseEvent event) {
        superFinish();
    }

    private void shouldShowBindCard() {
        Intent intent = new Intent(this, CreditCardMgrMainActivity.class);
        startActivity(intent);
        superFinish();
    }

    @Override
    public void finish() {
        superFinish();
    }
}
