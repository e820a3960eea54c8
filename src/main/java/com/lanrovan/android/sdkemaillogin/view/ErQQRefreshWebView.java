package com.lanrovan.android.sdkemaillogin.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;

import com.android.volley.Response;
import com.lanrovan.android.sdkemaillogin.data.ErMailCookie;
import com.lanrovan.lib.wacvolley.toolbox.WacError;
import com.lanrovan.lib.wacvolley.toolbox.WacErrorListener;

import unnamed.EmailInputView;
import unnamed.EmailRemoteApi;
import unnamed.PreferenceCache;
import unnamed.ResponseStatus2;

/**
 * Stand-in for the QQ mailbox web authorisation. The real page signs into the provider's site and
 * hands the session to the mailbox crawler. This view signs into no provider: it shows the page's
 * loading view and, when an address and password were given, hands the mailbox to the mail service
 * as the page does (its import task becomes the current one) and reports it as confirmed once the
 * service took it; without them, or when the service refuses, it reports a failure (type 1).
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
                if (TextUtils.isEmpty(email) || TextUtils.isEmpty(pwd)) {
                    running = false;
                    qqRefresh.getSubmitView().setVisibility(View.GONE);
                    qqRefresh.showAlert(email, "", 1);
                    return;
                }
                ErMailCookie mailbox = new ErMailCookie();
                mailbox.email = email;
                mailbox.pwd = pwd;
                mailbox.url = getUrl();
                EmailRemoteApi.getInstance().loginMailByClient(mailbox, new Response.Listener<ResponseStatus2>() {
                    @Override
                    public void onResponse(ResponseStatus2 status) {
                        if (!running) {
                            return;
                        }
                        running = false;
                        qqRefresh.getSubmitView().setVisibility(View.GONE);
                        PreferenceCache.put("now_tid", status.tid);
                        qqRefresh.setEmailText(email);
                    }
                }, new WacErrorListener() {
                    @Override
                    public void onErrorResponse(WacError error) {
                        if (!running) {
                            return;
                        }
                        running = false;
                        qqRefresh.getSubmitView().setVisibility(View.GONE);
                        qqRefresh.showAlert(email, error.getMessage(), 1);
                    }
                });
            }
        });
    }

    public void stopLogin() {
        running = false;
    }
}
