/*
 * Login screen that wires four clickable views to back navigation, account login, a
 * forgot-password prompt and a QQ login handler. Tapping login reads the account and password
 * fields and checks that neither is empty. Only when both are filled does it start a LoginTask
 * through TaskRunner, passing the encoded password, a flag string from AppFlags and a
 * LoginCallback2 bound to this view. The forgot prompt is a CustomDialog whose positive button
 * hands control to ForgetPasswordListener.
 */
package com.jalvotra.creditcard;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.jalvotra.creditcard.task.LoginTask;
import com.jalvotra.creditcard.task.TaskRunner;
import com.jalvotra.creditcard.utils.CommonUtils;
import com.jalvotra.uiframe.BaseView;

public class LanrovanLogin extends BaseView implements View.OnClickListener {

    /**
     * Static, so each construction of this view replaces the instance that every other reader of
     * this field sees.
     */
    public static com.tencent.tauth.Tencent authClient;
    public LanrovanLogin(Context context) {
        super(context);

        // Create Tencent Authentication instance
        authClient = com.tencent.tauth.Tencent.createInstance("", context);
    }

    /**
     * Filled by validateInput and read by login right after it, so login must run validateInput
     * first to get current field values.
     */
    private String account;
    private String password;

    @Override
    protected void refresh() {}

    @Override
    protected int getLayoutResId() {
        return R.layout.lanrovan_login;
    }

    @Override
    protected void initUI() {
        super.initUI();
        findViewById(R.id.ivBack).setOnClickListener(this);
        findViewById(R.id.vLogin).setOnClickListener(this);
        findViewById(R.id.llQLogin).setOnClickListener(this);
        findViewById(R.id.vFogote).setOnClickListener(this);
    }

    /**
     * Checks the account before the password and stops at the first empty one, showing its
     * message. The password field is read only when the account is non-empty.
     */
    private boolean validateInput() {
        account = ((EditText) findViewById(R.id.etAccount)).getText().toString();
        String msg;
        if (CommonUtils.isEmpty(account)) {
            msg = getResources().getString(R.string.emptyAccount);
            AppLogger.getInstance().showMessage(msg);
            return false;
        } else {
            password = ((EditText) findViewById(R.id.etPwd)).getText().toString();
            if (CommonUtils.isEmpty(password)) { 
                msg = getResources().getString(R.string.emptyPsw);
                AppLogger.getInstance().showMessage(msg);
                return false;
            }
        }
        return true;
    }

    private void login() {

        if (validateInput()) {
            String flags = AppFlags.getString(1);
            // The task receives only the encoded password, and the callback holds this view so the
            // result can come back to it.
            TaskRunner.execute(new LoginTask(account,
                    com.jalvotra.creditcard.utils.CryptoUtils.encodePassword(password), flags),
                    new LoginCallback2(this));
        }
    }

    private void onQqLogin() {
    }

    private void showForgetPrompt() {
        CustomDialog dialog = new CustomDialog(getContext(),
                R.layout.custom_dialog2);
        dialog.setMessage(getResources().getString(R.string.fogotePrompt));
        dialog.setCancelEnabled(false);
        dialog.setPositiveButton(getContext().getString(R.string.yButton),
                new ForgetPasswordListener(this));
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id; any id not listed falls to default and is ignored.
        switch (v.getId()) {
            case R.id.ivBack:
                performBack();
                break;
            case R.id.vLogin:
                login();
                break;
            case R.id.vFogote:
                showForgetPrompt();
                break;
            case R.id.llQLogin:
                onQqLogin();
                break;
            default:
                break;
        }
    }

}
