/*
 * A screen where the user binds a phone number by requesting an SMS code and then submitting
 * number and code through router URLs. Two flags, set by text watchers, decide when the bind
 * button is enabled. A successful code request starts a 60-second countdown that relabels and
 * disables the send control until it finishes. A successful bind sets bindSuccess and finishes the
 * screen. On destroy the countdown is cancelled, and unless the bind succeeded or the activity is
 * only being recreated for a configuration change, the user is logged out.
 */
package com.lanrovan.android.ccmloginregister.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ccmloginregister.R;

import unnamed.RouterCallback;
import unnamed.NeutronError;
import unnamed.UrlRouter;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class CcmBindPhoneActivity extends Activity {
    /**
     * Created in onCreate, started only after a successful SMS request, then cancelled and nulled
     * in onDestroy; the null checks keep late callbacks from touching it.
     */
    private CountdownTimer timer;
    private ImageView backButton;
    private EditText phoneEdit;
    private EditText verifyCodeEdit;
    private Button bindButton;
    private TextView sendCodeView;
    /**
     * phoneFilled and codeFilled track whether each field is non-empty; the bind button is enabled
     * only when both are true.
     */
    private boolean phoneFilled = false;
    private boolean codeFilled = false;
    /**
     * Set only by a "success" bind response and read in onDestroy to skip the logout.
     */
    private boolean bindSuccess;
    /**
     * One Toast is reused so repeated validation messages replace each other instead of queuing.
     */
    private Toast toast = null;
    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        setContentView(R.layout.clr_activity_bind_phone);
        initViews();
        // 60000 ms in 1000 ms steps gives about a minute of per-second label updates.
        timer = new CountdownTimer(60000,1000);
    }


    public void initViews() {
        backButton = (ImageView) this.findViewById(R.id.back);
        phoneEdit = (EditText) this.findViewById(R.id.sl_etPhoneNum);
        verifyCodeEdit = (EditText) this.findViewById(R.id.sl_etVerifyCode);
        sendCodeView = (TextView) this.findViewById(R.id.tv_send_verifycode);
        bindButton = (Button) this.findViewById(R.id.btn_bind);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });


        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Typing re-enables the send control only while it shows the idle "send" label;
                // during a countdown the label shows seconds left, so typing can't re-enable it
                // early.
                if (charSequence.length() > 0) {
                    if (sendCodeView.getText().equals(getResources().getString(R.string.send_verifycode))) {
                        sendCodeView.setEnabled(true);
                    }
                } else {
                    sendCodeView.setEnabled(false);
                }

                // Example: phone "138" with an empty code sets phoneFilled true, codeFilled false
                // and falls through to disable the button; the early return happens only when both
                // are filled.
                if (charSequence.length() == 0) {
                    phoneFilled = false;
                } else {
                    phoneFilled = true;
                    if (codeFilled) {
                        bindButton.setEnabled(true);
                        return;
                    }
                }
                bindButton.setEnabled(false);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        verifyCodeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Mirrors the phone watcher, so the button is enabled by whichever field is filled
                // second.
                if (charSequence.length() == 0) {
                    codeFilled = false;
                } else {
                    codeFilled = true;
                    if (phoneFilled) {
                        bindButton.setEnabled(true);
                        return;
                    }
                }
                bindButton.setEnabled(false);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        sendCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String mobNum = phoneEdit.getText().toString();
                // Only emptiness and an exact length of 11 are checked, so a 10-character entry
                // gets the phone-number error and an 11-character entry of any characters passes.
                if (TextUtils.isEmpty(mobNum)) {
                    showToast(getApplicationContext(), getString(R.string.jz_lr_account_sms), Toast.LENGTH_SHORT);
                    return;
                }

                if (mobNum.length() != 11) {
                    showToast(getApplicationContext(), getString(R.string.jz_lr_phonenum_error), Toast.LENGTH_SHORT);
                    return;
                }
                verifyCodeEdit.requestFocus();
                // The number goes unencoded into the query string of the router URL.
                UrlRouter.with(CcmBindPhoneActivity.this).open("nt://sdk-user/getSMSVercodeForBindMobileNumber?mobNum=" + mobNum, CcmBindPhoneActivity.this, new RouterCallback() {

                    @Override
                    public void onDone(String s) {
                        JsonParser reader = new JsonParser();
                        // A missing status, or one other than "success", does nothing: no
                        // countdown and no message, and the send control stays as it was.
                        JsonObject jsonObject = reader.parse(s).getAsJsonObject();
                        if (jsonObject.has("status")) {
                            final String status = jsonObject.get("status").getAsString();
                            if (!"success".equals(status)) {
                                return;
                            }
                            // On success the countdown starts and the send control is disabled
                            // until onFinish enables it again.
                            if (timer != null) {
                                timer.start();
                            }
                            Toast.makeText(getApplicationContext(), "验证码已发送", Toast.LENGTH_SHORT).show();
                            sendCodeView.setEnabled(false);
                        }
                    }

                    @Override
                    public void onError(NeutronError neutronError) {
                        Toast.makeText(getApplicationContext(), neutronError.getMessage(), Toast.LENGTH_SHORT).show();
                    }


                });
            }
        });


        bindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only the code is checked here; the phone value is sent as the field currently
                // holds it, with no fresh length check.
                if (TextUtils.isEmpty(verifyCodeEdit.getText())) {
                    showToast(getApplicationContext(), getString(R.string.jz_lr_verifycode_sms), Toast.LENGTH_SHORT);
                    return;
                }

                UrlRouter.with(CcmBindPhoneActivity.this).open("nt://sdk-user/bindMobileNumberWithVercode?mobNum=" + phoneEdit.getText().toString() + "&vercode=" + verifyCodeEdit.getText().toString(), CcmBindPhoneActivity.this, new RouterCallback() {
                    @Override
                    public void onDone(String s) {
                        JsonParser reader = new JsonParser();
                        JsonObject jsonObject = reader.parse(s).getAsJsonObject();
                        if (jsonObject.has("status")) {
                            final String status = jsonObject.get("status").getAsString();
                            // bindSuccess must be set before finish() so that the following
                            // onDestroy sees it and skips the logout.
                            if ("success".equals(status)) {
                                bindSuccess = true;
                                Toast.makeText(getApplicationContext(), "手机号绑定成功", Toast.LENGTH_SHORT).show();
                                finish();
                            }
                        }
                    }

                    @Override
                    public void onError(NeutronError neutronError) {
                        Toast.makeText(getApplicationContext(), neutronError.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    /**
     * The first call creates the Toast with the given context; later calls only change its text
     * and duration.
     */
    private void showToast(Context context, String text, int duration) {
        if (toast == null) {
            toast = Toast.makeText(context, text, duration);
        } else {
            toast.setText(text);
            toast.setDuration(duration);
        }
        toast.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops onTick and onFinish from updating sendCodeView after the screen is
        // gone.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // Any exit without a successful bind, including back and the back arrow, logs the user
        // out; a configuration change only recreates the screen.
        if (bindSuccess || isChangingConfigurations())
            return;
        //如果没有绑定成功就退出登录
        UrlRouter.with(this).open("nt://sdk-user/logout", (Activity) this, (RouterCallback) null);
    }

    /**
     * An inner class, so its callbacks write straight to the activity's sendCodeView.
     */
    public class CountdownTimer extends CountDownTimer {

        public CountdownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Seconds are truncated: 45300 ms left shows as 45.
            sendCodeView.setText(String.format(getString(R.string.verifycode_count), String.valueOf(millisUntilFinished / 1000)));

        }

        @Override
        public void onFinish() {
            // Restores the idle label that the phone watcher compares against before it re-enables
            // the control.
            sendCodeView.setEnabled(true);
            sendCodeView.setText(R.string.send_verifycode);
        }
    }
}
