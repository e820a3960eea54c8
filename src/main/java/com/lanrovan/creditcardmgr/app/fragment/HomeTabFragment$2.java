package com.lanrovan.creditcardmgr.app.fragment;

import unnamed.UserManager;

class HomeTabFragment$2 implements Runnable {
    final HomeTabFragment fragment;

    HomeTabFragment$2(HomeTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Runs off the main thread. Nothing waits for its result.
        UserManager.getInstance().getUserInfo();
    }
}
