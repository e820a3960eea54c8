package com.lanrovan.creditcardmgr.app.activity;

import android.view.View;

import unnamed.FeedbackHelper;

/**
 * Feedback button listener. It tags feedback with "NormalWvActivity" and an empty extra.
 */
class NormalWvActivity$3 implements View.OnClickListener {
    final NormalWvActivity activity;

    NormalWvActivity$3(final NormalWvActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        FeedbackHelper.start(activity, "NormalWvActivity", "");
    }
}
