package com.lanrovan.android.loginregistersdk.activity;

import android.app.Activity;
import android.os.Bundle;

import unnamed.NeutronError;
import unnamed.RouterCallback;
import unnamed.UrlRouter;

/**
 * A screen without a view that lets code holding no activity open the login route: it opens
 * nt://sdk-user/login from itself and closes.
 */
public class LrTranseMiddlewareActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UrlRouter.with(this).open("nt://sdk-user/login", this, new RouterCallback() {
            @Override
            public void onDone(String s) {
            }

            @Override
            public void onError(NeutronError e) {
            }
        });
        finish();
    }
}
