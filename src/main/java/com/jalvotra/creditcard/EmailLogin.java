package com.jalvotra.creditcard;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.jalvotra.creditcard.data.EmailAccount;
import com.jalvotra.creditcard.task.TaskRunner;
import com.jalvotra.creditcard.utils.CommonUtils;
import com.jalvotra.uiframe.BaseView;

import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.Timer;

/**
 * The mailbox login of the bill import: an address and its password are sent to the old web site,
 * which binds the mailbox for importing its bills; a bound mailbox is kept as an EmailAccount.
 */
public class EmailLogin extends BaseView implements View.OnClickListener {
    EmailAccount emailAccount;
    View actionButton;
    EditText emailInput;
    View loginLayout;
    Timer timer;
    /** The site could not sign the user up with this mailbox (the progress page said so). */
    boolean registerFailed;
    View deleteButton;
    /** Set by the mailbox list (2: import a bound mailbox's bills) and the hand import (1): the import starts on show. */
    private int autoFlag;
    private EditText pwdEdit;
    private TextView messageText;

    public EmailLogin(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.email_login;
    }

    @Override
    protected void initUI() {
        super.initUI();
        emailInput = (EditText) findViewById(R.id.etEmail);
        pwdEdit = (EditText) findViewById(R.id.etPwd);
        messageText = (TextView) findViewById(R.id.tvMessage);
        deleteButton = findViewById(R.id.tvDelete);
        loginLayout = findViewById(R.id.llLogin);
        actionButton = findViewById(R.id.btnLogin);
        actionButton.setOnClickListener(this);
        findViewById(R.id.ivBack).setOnClickListener(this);
    }

    @Override
    protected void refresh() {
        if (emailAccount != null && emailInput.length() == 0) {
            emailInput.setText(emailAccount.getEmail());
            if (autoFlag != 0) {
                // A bound mailbox: the site keeps its password, so the import is asked for by address.
                send(emailAccount.getEmail(), "");
            }
        }
    }

    /** Stops the progress page's ticking and gives it a new timer. */
    void resetTimer() {
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
    }

    void showError(String error) {
        messageText.setText(error);
    }

    @Override
    protected void onDestroy() {
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    public void setEmail(EmailAccount email) {
        this.emailAccount = email;
    }

    public void setAutoFlag(int autoFlag) {
        this.autoFlag = autoFlag;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ivBack) {
            performBack();
        } else if (v.getId() == R.id.btnLogin) {
            login();
        }
    }

    private void login() {
        final String email = emailInput.getText().toString().trim();
        final String pwd = pwdEdit.getText().toString();
        if (!CommonUtils.isValidEmail(email)) {
            messageText.setText(R.string.emptyAccount);
            return;
        }
        if (CommonUtils.isEmpty(pwd)) {
            messageText.setText(R.string.emptyPsw);
            return;
        }
        send(email, pwd);
    }

    private void send(final String email, final String pwd) {
        actionButton.setEnabled(false);
        TaskRunner.execute(new TaskRunner.Request() {
            @Override
            public String path() {
                return "/email/bind";
            }

            @Override
            public String form() throws Exception {
                return "email=" + URLEncoder.encode(email, "UTF-8") + "&password=" + URLEncoder.encode(pwd, "UTF-8");
            }
        }, new TaskRunner.Listener() {
            @Override
            public void onSuccess(JSONObject data) {
                actionButton.setEnabled(true);
                if (emailAccount == null || !email.equals(emailAccount.getEmail())) {
                    emailAccount = new EmailAccount(email);
                }
                emailAccount.save();
                // The progress page takes the login form's place and follows the import.
                EmailLogin$EmailProcess process = new EmailLogin$EmailProcess(EmailLogin.this, getContext());
                ((ViewGroup) findViewById(R.id.flProcess)).addView(process);
                process.doStart();
                process.startEmailProcessCheckTask();
            }

            @Override
            public void onFailed(String error) {
                actionButton.setEnabled(true);
                messageText.setText(error);
            }
        });
    }
}
