package com.lanrovan.creditcardmgr.app.activity;

import android.view.View;

import com.lanrovan.creditcardmgr.R;

import unnamed.IntentHelper;
import unnamed.ShareDialog;

/**
 * Share button listener. It shares the title bar text and the current page value from
 * getCurrentPageUrl.
 */
class NormalWvActivity$2 implements View.OnClickListener {
    final NormalWvActivity activity;

    NormalWvActivity$2(final NormalWvActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        new ShareDialog(activity, IntentHelper.buildShareIntent(R.string.app_name, activity.getTitleText(), "", activity.getCurrentPageUrl())).show();
    }
}
