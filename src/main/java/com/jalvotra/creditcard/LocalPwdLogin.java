/*
 * Checks a typed local password against the stored one when the app is unlocked at start. On a
 * match it reports RESULT_OK, sets flag 6 to 0, marks the app unlocked and then asks whether the
 * password should be removed. On a mismatch it shows an error and clears the input so the user can
 * retry. Handled results and the back view both leave through the inherited navigation, with
 * goHome requested first for results.
 */
package com.jalvotra.creditcard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

/**
 * 登录时的本地密码锁
 */
public class LocalPwdLogin extends LocalPwd {

    public LocalPwdLogin(Context context) {
        super(context);
        mIsSlidable = false;
    }
    
    @Override
    protected void onInputComplete() {
        // Runs only after the base class reports that input is complete; storedPassword must be
        // set here or equals throws.
        if (storedPassword.equals(input)) {
            setResultCode(Activity.RESULT_OK);
            // 保存状态，不再提示输入本地密码
            AppFlags.setInt(6, 0);
            AppFlags.markUnlocked();
            //弹出询问，是否取消密码
            showResetDialog();
        } else {
            promptView.setText(R.string.pwdNotMatch);
            clearInput();
        }
    }
    
    protected void showResetDialog() {
        CustomDialog dialog = new CustomDialog(getContext());
        dialog.setMessage(getResources()
                .getString(R.string.pwdPrompt11));
        dialog.setPositiveButton(getContext().getString(
                R.string.pwdPrompt12),
                new LocalPwdLoginConfirmListener(this));
        dialog.setNegativeButton(getContext().getString(R.string.cancel),
                new LocalPwdLoginCancelListener(this));
        dialog.show();
    }
    
    @Override
    protected boolean handleResult(int resultCode, int flags, Intent data) {
        // goHome runs before the inherited result handling, so the home screen is requested
        // whatever the result code is.
        goHome();
        return super.handleResult(resultCode, flags, data);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        switch (id) {
        case R.id.ivBack:
            performBack();
            break;
        default:
            break;
        }
    }
}
