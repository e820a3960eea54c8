/*
 * Gesture-pattern lock shown when the app opens. Each refresh sets the login prompt, turns off
 * pattern display, hides the view with id view and attaches one shared LoginPasswordListener. The
 * forgot link starts the forgot flow with pwdPrompt10, and back reports RESULT_CANCELED before
 * leaving.
 */
package com.jalvotra.creditcard;

import android.content.Context;
import android.view.View;

import com.jalvotra.uiframe.widget.PasswordListener;

/**
 * 登录时的本地密码锁
 */
public class NewLocalPwdLogin extends NewLocalPwd {

    /**
     * One listener for the view's lifetime, attached again on every refresh.
     */
    private PasswordListener passwordListener = new LoginPasswordListener(this);
    
    public NewLocalPwdLogin(Context context) {
        super(context);
        mIsSlidable = false;
    }
    
    @Override
    protected void setupModeUi() {
        // mode 0 shows pwdPrompt3, and any other mode shows the inherited promptText.
        if (mode == 0) {
            promptView.setText(R.string.pwdPrompt3);
        } else {
            promptView.setText(promptText);
        }
        gesturePwdView.setShowPwdable(false);
        gesturePwdView.setOnPasswordListener(passwordListener);
        findViewById(R.id.view).setVisibility(View.GONE);
    }
    
    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        switch (id) {
        case R.id.tvFogete:
            showForgotOptions(R.string.pwdPrompt10);
            break;
        case R.id.ivBack:
            // Leaving the lock without the pattern is a cancel: the shell closes (request -2).
            setResultCode(android.app.Activity.RESULT_CANCELED);
            // The result code is set first so it goes with the close.
            performBack();
            break;
        }
    }
}
