package com.lanrovan.creditcardmgr.app;

import android.app.Application;

/**
 * The thin Application the manifest names: it only hands the process over to ApplicationLike.
 */
public class CreditCardMgrApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        new ApplicationLike(this).onCreate();
    }
}
