/*
 * Collects an email account and a separate password, enabling the confirm button and toggling a
 * clear icon as the password changes. setupViews runs bindViews first because the listener,
 * toolbar and watcher steps all use the view fields it fills. Clearing the password goes through
 * the same watcher, so button and icon state stay in step with the field.
 */
package com.lanrovan.creditcardmgr.app.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.lanrovan.creditcardmgr.R;

import unnamed.ViewUtil;

public class EmailIndependentPwdActivity extends BaseActivity {

    Button confirmButton;

    ImageView clearButton;

    EditText emailInput;

    EditText pwdInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_email_independent_pwd);
        setupViews();
    }

    /**
     * Order matters: bindViews must precede the other steps, or their field reads hit null.
     */
    public void setupViews() {
        bindViews();
        bindClickListeners();
        setupToolbar();
        addPasswordWatcher();
    }

    private void bindViews() {
        confirmButton = (Button) findViewById(R.id.email_independent_confirm_button);
        clearButton = (ImageView) findViewById(R.id.email_independent_pwd_clear_button);
        emailInput = (EditText) findViewById(R.id.email_independent_account);
        pwdInput = (EditText) findViewById(R.id.email_independent_pwd_input);
    }

    private void bindClickListeners() {

        // clearPassword sets empty text, which fires the watcher, so confirm is disabled and the
        // icon hidden with no extra code here.
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearPassword();
            }
        });
    }

    private void setupToolbar() {
        getNavigator().setLeftItem(R.id.toolbar_back, 0, R.drawable.ic_titlebar_indicator_left);
        getNavigator().setTitleRes(R.string.email_independent_title, R.color.globalTxtBlack);
    }

    private void addPasswordWatcher() {
        pwdInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // do nothing
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Enabled only when the password changes while the email field already has text.
                // Disabled again whenever the password becomes empty.
                confirmButton.setEnabled(s.length() != 0 && emailInput.getText().length() != 0);

                // Icon visibility depends only on the password length: typing "a" shows it, and
                // deleting back to "" hides it.
                if (s.length() == 0) {
                    ViewUtil.hide(clearButton);
                } else {
                    ViewUtil.show(clearButton);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // do nothing
            }
        });
    }

    public boolean hasBackButton() {
        return true;
    }

    /**
     * The back item finishes the activity, then the id is still passed on to super.
     */
    @Override
    public boolean setItemTextColorRes(int viewId) {

        switch (viewId) {
            case R.id.toolbar_back:
                closeActivity();
                break;
        }

        return super.setItemTextColorRes(viewId);
    }

    private void closeActivity() {
        finish();
    }

    /**
     * The empty setText triggers the password watcher like any user edit.
     */
    public void clearPassword() {
        pwdInput.setText("");
    }
}
