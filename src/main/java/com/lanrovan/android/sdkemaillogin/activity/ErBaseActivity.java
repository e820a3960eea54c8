/*
 * Gives every screen in this package a window with no title bar, plus one LoadingDialog per
 * activity that is created on first request.
 */
package com.lanrovan.android.sdkemaillogin.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Window;

import unnamed.LoadingDialog;

public class ErBaseActivity extends FragmentActivity {

    private LoadingDialog helper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * The dialog is built with the activity passed on the first call and then cached, so later
     * calls return that same instance and ignore their argument.
     */
    public LoadingDialog getHelper(ErBaseActivity activity) {
        if (helper == null) {
            helper = new LoadingDialog(activity);
        }
        return helper;
    }
}
