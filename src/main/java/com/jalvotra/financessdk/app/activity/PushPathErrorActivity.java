/*
 * A web screen that sets its from_url extra to an update page with the common parameters before
 * calling the parent onCreate, then hides the action bar.
 */
package com.jalvotra.financessdk.app.activity;

import android.os.Bundle;

import unnamed.AppUtils;

public class PushPathErrorActivity extends WebBaseActivity{

    @Override
    public void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("from_url",
                "http://common.finance.example/update.htm?" + AppUtils.getCommonParams());
        super.onCreate(savedInstanceState);
        hideActionBar();
    }
}
