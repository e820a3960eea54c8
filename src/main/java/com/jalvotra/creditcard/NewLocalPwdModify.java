/*
 * Gesture-pattern screen for three operations chosen by setOperation. 0 uses confirmListener with
 * setIsModify(true), 1 checks the old pattern through oldPwdListener, and 2 sets a new pattern
 * through setNewListener. Each refresh runs the base refresh, whose setupModeUi here sets the
 * forgot link visibility and attaches the operation's listener, and then calls onPasswordChanged.
 */
package com.jalvotra.creditcard;

import android.content.Context;
import android.view.View;

import com.jalvotra.uiframe.widget.PasswordListener;

/**
 * 本地密码设置、修改和解锁
 */
public class NewLocalPwdModify extends NewLocalPwd {
    private int operation;
    /**
     * Package-private; a value of 1 keeps the forgot link hidden.
     */
    int verifyStep = 0;

    /**
     * All three listeners are created once with this view, and setupModeUi swaps them in.
     */
    private PasswordListener setNewListener = new NewPasswordListener(this);
    
    private PasswordListener oldPwdListener = new OldPasswordListener(this);
    
    private PasswordListener confirmListener = new ConfirmPasswordListener(this);

    public NewLocalPwdModify(Context context) {
        super(context);
    }

    private void setupModifyMode() {
        if (mode == 0) {
            promptView.setText(getResources().getString(R.string.pwdPrompt5));
        } else {
            promptView.setText(promptText);
        }
        gesturePwdView.setIsModify(true);
        gesturePwdView.setOnPasswordListener(confirmListener);
    }

    private void setupVerifyMode() {
        findViewById(R.id.view).setVisibility(View.GONE);
        if (mode == 0) {
            promptView.setText(getResources().getString(R.string.pwdPrompt5));
        } else {
            promptView.setText(promptText);
        }
        gesturePwdView.setShowPwdable(false);
        gesturePwdView.setOnPasswordListener(oldPwdListener);
    }

    @Override
    protected void setupModeUi() {
        // The forgot link shows only when mode is above 0, operation is not 2 and verifyStep is
        // not 1. For example mode 1, operation 0 and verifyStep 0 show it, while operation 2
        // always hides it.
        if(mode > 0 && operation != 2 && verifyStep != 1) {
            forgotView.setVisibility(View.VISIBLE);
        } else {
            forgotView.setVisibility(View.GONE);
        }
        switch(operation){
            case 0:
                setupModifyMode();
                break;
            case 1:
                setupVerifyMode();
                break;
            case 2:
                setupNewPasswordMode();
                break;
            default:
                break;
        }
    }

    /**
     * 设置新方式的密码设置
     */
    protected void setupNewPasswordMode() {
        // Only the listener changes; the prompt keeps its previous text.
        gesturePwdView.setOnPasswordListener(setNewListener);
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
            performBack();
            break;
        }
    }
    
    @Override
    protected void refresh() {
        super.refresh();
        // Runs after setupModeUi, so the hook sees the finished UI for the current operation.
        onPasswordChanged();
    }

    public void setOperation(int op) {
        operation = op;
        // 如果是先输入旧密码，再输入新密码的情况，需要恢复到初始状态
        step = 0;
    }
}
