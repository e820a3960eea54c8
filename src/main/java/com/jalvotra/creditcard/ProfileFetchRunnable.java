package com.jalvotra.creditcard;

/** Reads the Tencent Weibo profile of the signed-in user. */
class ProfileFetchRunnable implements Runnable {
    private final LoginActivity activity;

    ProfileFetchRunnable(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.fetchQqUserInfo();
    }
}
