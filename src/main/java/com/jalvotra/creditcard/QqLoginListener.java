package com.jalvotra.creditcard;

/**
 * Listener handed to a third-party sign-in SDK for LoginActivity. Those SDKs are stand-ins in this
 * build that never answer (see README), so it only holds the screen.
 */
class QqLoginListener implements com.tencent.tauth.IUiListener {
    private final LoginActivity activity;

    QqLoginListener(LoginActivity activity) {
        this.activity = activity;
    }
}
