package com.jalvotra.creditcard;

/**
 * The gesture lock's tries: a wrong pattern counts one (page.mode) of five and the prompt tells how
 * many are left; after the fifth the forgotten-pattern options show.
 */
final class GestureAttempts {
    static final int MAX = 5;

    private GestureAttempts() {
    }

    /** Counts a wrong pattern; true when tries are left. */
    static boolean wrong(NewLocalPwd page) {
        page.mode++;
        int left = MAX - page.mode;
        page.gesturePwdView.clear();
        if (left <= 0) {
            page.mode = 0;
            page.promptView.setText(R.string.pwdNotMatch);
            page.showForgotOptions(R.string.pwdPrompt10);
            return false;
        }
        page.promptText = page.getContext().getString(R.string.pwdPrompt, left);
        page.promptView.setText(page.highlightNumber(page.promptText, left));
        page.forgotView.setVisibility(android.view.View.VISIBLE);
        return true;
    }

    /** Keeps a new pattern as the lock and turns the lock on. */
    static void save(String pattern) {
        AppFlags.setString(20, com.jalvotra.creditcard.utils.CryptoUtils2.encrypt(pattern));
        AppFlags.setInt(6, 1);
    }

    /** Forgets the pattern and turns the lock off. */
    static void clear() {
        AppFlags.setString(20, null);
        AppFlags.setInt(6, 0);
    }
}
