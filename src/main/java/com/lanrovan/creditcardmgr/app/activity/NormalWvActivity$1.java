package com.lanrovan.creditcardmgr.app.activity;

import android.content.Context;

import unnamed.AppContext;
import unnamed.ProgressTask;

/**
 * Login callback for a page that needs a bound card. It repeats the logged-in bind check from
 * installWebViewFragment.
 */
class NormalWvActivity$1 extends ProgressTask {
    final NormalWvActivity activity;
    final String query;
    final boolean skipBindCard;

    NormalWvActivity$1(final NormalWvActivity activity, final Context context, final String query, final boolean skipBindCard) {
        super(context);
        this.activity = activity;
        this.query = query;
        this.skipBindCard = skipBindCard;
    }

    @Override
    protected void onBindCardRequired() {
        if (activity.shouldShowBindCard()) {
            AppContext.showToast("需要绑定信用卡");
            activity.handleBindCardType(query, skipBindCard);
            activity.prefs.putString("bind_card_in_type", "bind_in+" + activity.fromUri.toString());
        }
    }

    @Override
    public void onBindCancelled() {
        activity.finish();
    }
}
