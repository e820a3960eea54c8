package com.lanrovan.creditcardmgr.app.activity;

import com.lanrovan.creditcardmgr.R;
import com.lanrovan.creditcardmgr.vo.EmailParse;

import unnamed.AppContext;
import unnamed.LoadingDialogHelper;
import unnamed.LoginHelper;
import unnamed.LoginProgressTask;
import unnamed.LoginTask;
import unnamed.UserManager;

/**
 * Runs on its own thread, started by ImportEmailRegisterActivity$3 when the parse returned a user
 * token.
 */
class ImportEmailRegisterActivity$3$1 implements Runnable {
    final ImportEmailRegisterActivity$3 listener;
    final EmailParse parse;

    ImportEmailRegisterActivity$3$1(final ImportEmailRegisterActivity$3 listener, final EmailParse parse) {
        this.listener = listener;
        this.parse = parse;
    }

    @Override
    public void run() {
        // The numeric user id is turned into its decimal string for the token login.
        final LoginTask loginTask = LoginHelper.loginByToken("" + parse.getUserId(), listener.email, listener.password);
        final LoginProgressTask progressTask = new LoginProgressTask(listener.activity, listener.activity);

        // wait until the token login has finished
        while (!loginTask.isDone()) {
            try {
                Thread.sleep(1000L);
            } catch (Exception ex) {
            }
        }

        // Always true once the loop exits. A failed login shows a toast instead of opening the
        // parse screen.
        if (loginTask.isDone()) {
            progressTask.dismiss();

            if (UserManager.getInstance().isLoggedIn()) {
                listener.activity.launchEmailParse(listener.email, false);
            } else {
                AppContext.showToastRes(R.string.email_login_failed);
            }

            LoadingDialogHelper.dismissLoading(listener.activity);
        }
    }
}
