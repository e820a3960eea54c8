/*
 * Drives the local password screens for three operations chosen by setOperation: 0 checks the old
 * password and then takes and confirms a new one, 1 checks the old password and removes the lock,
 * and 2 takes and confirms a first password. Each call to onInputComplete advances one step, with
 * the inherited maxLength field as the step counter and pendingText holding the first entry until
 * it is confirmed. A confirmed password is encrypted into flag 5. setOperation must run before
 * input so the counter starts at 0.
 */
package com.jalvotra.creditcard;

import android.content.Context;
import android.view.View;

import com.jalvotra.creditcard.utils.CryptoUtils2;

/**
 * 本地密码设置、修改和解锁
 */
public class LocalPwdModify extends LocalPwd {
    /**
     * 0, 1 or 2 as set by setOperation; any other value makes onInputComplete ignore the input.
     */
    private int operation;

    public LocalPwdModify(Context context) {
        super(context);
    }

    /**
     * Steps for operation 0: maxLength 0 verifies the old password, 1 records the new one and 2
     * confirms it. A failed confirmation drops back to step 1, so the old password is not asked
     * again: old correct, new "1234", confirm "1243" fails, maxLength becomes 1, and the next
     * entry becomes the new pending value.
     */
    private void handleNewPasswordSteps() {
        if (maxLength == 0) {
            if (input.equals(storedPassword)) {
                promptView.setText(R.string.PwdInputNewLocal);
                clearInput();
                maxLength++;
            } else {
                promptView.setText(R.string.pwdNotMatch);
                clearInput();
                maxLength = 0;
            }
        } else if (maxLength == 1) {//保存状态，准备第二次确认
            pendingText = input;
            maxLength++;

            clearInput();
            promptView.setText(R.string.pwdInputConfirmTip);
        } else if (maxLength == 2) {
            if (input.equals(pendingText)) {
                storedPassword = input;
                // Stored encrypted with the key from CryptoUtils2, while storedPassword keeps the
                // same value in memory for later comparisons.
                AppFlags.setString(
                        5,
                        new String(CryptoUtils2.encrypt(storedPassword
                                .getBytes(), CryptoUtils2.getKey())));
                performBack();
            } else {
                promptView.setText(R.string.pwdNotMatch);
                maxLength = 1;
                clearInput();
            }
        }
    }

    private void handleOldPasswordCheck() {
        if (input.equals(storedPassword)) {
            // Flag 6 is reset to 0 before the stored password is removed, the same value
            // LocalPwdLogin writes after a successful unlock.
            AppFlags.setInt(6, 0);
            AppFlags.clearLocalPwd();
            performBack();
        } else {
            promptView.setText(R.string.pwdNotMatch);
            clearInput();
            maxLength = 0;
        }
    }

    @Override
    protected void onInputComplete() {
        switch (operation) {
        case 0:
            handleNewPasswordSteps();
            break;
        case 1:
            handleOldPasswordCheck();
            break;
        case 2:
            handleChangeFlow();
            break;
        default:
            break;
        }
    }

    /**
     * Steps for operation 2: maxLength 0 records the first entry and 1 confirms it. Unlike
     * operation 0, a mismatch resets the counter to 0, so the user must enter the new password
     * again. clearInput runs after both outcomes of the confirmation step.
     */
    protected void handleChangeFlow() {
        if (maxLength == 0) {//保存状态，准备第二次确认
            pendingText = input;
            maxLength++;

            clearInput();
            promptView.setText(R.string.pwdInputConfirmTip);
        } else if (maxLength == 1) {
            if (input.equals(pendingText)) {
                storedPassword = input;
                AppFlags.setString(
                        5,
                        new String(CryptoUtils2.encrypt(storedPassword
                                .getBytes(), CryptoUtils2.getKey())));
                // Only this path sets flag 6 to 1; operation 0 saves the password without touching
                // it.
                AppFlags.setInt(6, 1);
                performBack();
            } else {
                promptView.setText(R.string.pwdNotMatch);
                maxLength = 0;
            }
            clearInput();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        switch (id) {
        case R.id.ivBack:
            performBack();
            break;
        }
    }

    @Override
    protected void refresh() {
        super.refresh();
        clearInput();
        switch (operation) {
        case 0:
            promptView.setText(R.string.pwdInputOldLocal);
            break;
        }
    }

    public void setOperation(int operation) {
        this.operation = operation;
        // 如果是先输入旧密码，再输入新密码的情况，需要恢复到初始状态
        maxLength = 0;
    }
}
