/*
 * Base activity that drops the window title bar after the platform's own creation step, so any
 * subclass inherits a title-less window.
 */
package com.lanrovan.sdk.billbase.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

/**
 * BBBaseActivity
 * [Activity 基类]
 */
public class BBBaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

}
