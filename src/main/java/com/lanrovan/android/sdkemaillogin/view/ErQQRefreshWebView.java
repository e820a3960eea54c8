package com.lanrovan.android.sdkemaillogin.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;

import unnamed.EmailInputView;

/**
 * Stand-in for the QQ mailbox web authorisation. The real page signs into the provider's site and
 * hands the session to the mailbox crawler, a service that is not rebuilt here. This view shows the
 * page's loading view, then reports the mailbox as confirmed when an address and password were
 * given, and as failed (type 1) when not.
 */
public class ErQQRefreshWebView extends WebView {
    private String email;
    private String pwd;
    private EmailInputView qqRefresh;
    private boolean running;

    public ErQQRefreshWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public void setQQRefresh(EmailInputView qqRefresh) {
        this.qqRefresh = qqRefresh;
    }

    public void startLogin() {
        running = true;
        qqRefresh.getSubmitView().setVisibility(View.VISIBLE);
        post(new Runnable() {
            @Override
            public void run() {
                if (!running) {
                    return;
                }
                running = false;
                qqRefresh.getSubmitView().setVisibility(View.GONE);
                if (TextUtils.isEmpty(email) || TextUtils.isEmpty(pwd)) {
                    qqRefresh.showAlert(email, "", 1);
                } else {
                    qqRefresh.setEmailText(email);
                }
            }
        });
    }

    public void stopLogin() {
        running = false;
    }
}
