/*
 * The credit-card variant of the bind-phone screen. It keeps only view state and forwards
 * agreement loading, SMS sending and binding to a BindPhonePresenter, which reports back through
 * the AuthView methods at the end of the class. The isShowSkip extra chooses between a back arrow
 * and a skip link that just finishes. The phone counts as filled only at 11 or more characters,
 * and the confirm button needs both fields filled. Order in onCreate matters: the presenter and
 * showSkip must exist before initViews uses them, and the listeners are attached only after the
 * views have been found.
 */
package com.lanrovan.android.ccmloginregister.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.wacai.webview.WebViewSDK;
import com.ccmloginregister.R;

import unnamed.AgreementListResponse;
import unnamed.BindPhonePresenter;
import unnamed.AuthView;
import unnamed.EventTracker2;

/**
 * The presenter is handed this activity as its AuthView and calls back into the overrides below.
 */
public class CcmCreditCardBindPhoneActivity extends Activity implements AuthView{
    private CountdownTimer timer;

    private ImageView backButton;
    private EditText phoneEdit;
    private EditText codeEdit;
    private Button confirmButton;
    private TextView sendCodeView;
    private TextView protocolView;
    private TextView skipView;//跳过
    private CheckBox agreementCheck;
    private boolean phoneFilled = false;
    private boolean codeFilled = false;
    /**
     * Comes from the isShowSkip Intent extra and defaults to false when the extra is absent.
     */
    private boolean showSkip = false;

    private Toast toast;
    private BindPhonePresenter presenter;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.clr_bind_phone_num_activity);
        // Must come before initViews, which calls presenter.loadAgreement().
        this.presenter = new BindPhonePresenter(this);
        // Read before initViews because that method chooses between the back arrow and the skip
        // link from it.
        showSkip = getIntent().getBooleanExtra("isShowSkip",false);
        initViews();
        timer = new CountdownTimer(60000, 1000);
        // Runs after initViews because the listeners attach to the views found there.
        bindListeners();
    }

    public void initViews() {
        backButton = (ImageView) this.findViewById(R.id.back);
        phoneEdit = (EditText) this.findViewById(R.id.sl_etPhoneNum);
        phoneEdit.requestFocus();
        codeEdit = (EditText) this.findViewById(R.id.sl_etVerifyCode);
        sendCodeView = (TextView) this.findViewById(R.id.tv_send_verifycode1);
        protocolView = (TextView) this.findViewById(R.id.tvProtocol);
        // A transparent highlight stops tapped link spans in the agreement text from showing a
        // highlighted background.
        protocolView.setHighlightColor(getResources().getColor(android.R.color.transparent));
        confirmButton = (Button) this.findViewById(R.id.btn_confirm);
        agreementCheck = (CheckBox) this.findViewById(R.id.pl_checkbox_agreement);
        // Stays disabled until both text watchers report filled fields.
        confirmButton.setEnabled(false);
        skipView = (TextView)findViewById(R.id.skip);
        if (showSkip){
            backButton.setVisibility(View.GONE);
            skipView.setVisibility(View.VISIBLE);
        }else{
            backButton.setVisibility(View.VISIBLE);
            skipView.setVisibility(View.GONE);
        }


        // The result arrives through onUserInfo, which fills protocolView.
        presenter.loadAgreement();
    }

    public void bindListeners() {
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
                // setAgreementChecked also enables or disables this control, without the label
                // check made here.
                if (charSequence.length() > 0) {
                    if (sendCodeView.getText().equals(getResources().getString(R.string.send_verifycode))) {
                        sendCodeView.setEnabled(true);
                    }
                } else {
                    sendCodeView.setEnabled(false);
                }

                // Fewer than 11 characters counts as not filled: a 10-digit entry keeps confirm
                // disabled even with a code typed.
                if (charSequence.length() == 0 || charSequence.length() < 11) {
                    phoneFilled = false;
                } else {
                    phoneFilled = true;
                    if (codeFilled) {
                        confirmButton.setEnabled(true);
                        return;
                    }
                }
                confirmButton.setEnabled(false);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        codeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                if (charSequence.length() == 0) {
                    codeFilled = false;
                } else {
                    codeFilled = true;
                    if (phoneFilled) {
                        confirmButton.setEnabled(true);
                        return;
                    }
                }
                confirmButton.setEnabled(false);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        sendCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                codeEdit.requestFocus();
                // Neither the phone nor the agreement checkbox is checked here; the raw text goes
                // to the presenter.
                presenter.sendSmsCode(phoneEdit.getText().toString());
            }
        });


        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The event is logged on every tap, before the presenter runs its own checks.
                EventTracker2.logEvent("PHONE_SETTING_OK");
                // The checkbox state is passed along, and what happens when it is unchecked is
                // left to the presenter.
                presenter.bindPhone(phoneEdit.getText().toString(), codeEdit.getText().toString(), agreementCheck.isChecked());
            }
        });

        skipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skipping only finishes the screen and does not log out.
                CcmCreditCardBindPhoneActivity.this.finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops countdown callbacks after destroy and makes startCountdown a no-op.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void openUrl(String msg) {
        // The presenter passes a URL here, which opens in the SDK web view.
        WebViewSDK.openWebView(this, msg);
    }

    @Override
    public void onUserInfo(AgreementListResponse response) {
        // LinkMovementMethod is needed for the clickable spans in the built agreement text to
        // respond to taps.
        protocolView.setText(this.presenter.buildAgreementText(response.agreements));
        protocolView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void showMessage(String url) {
        // One Toast is reused, and each message shows at short duration.
        if (toast == null) {
            toast = Toast.makeText(this, url, Toast.LENGTH_SHORT);
        } else {
            toast.setText(url);
            toast.setDuration(Toast.LENGTH_SHORT);
        }
        toast.show();
    }

    public class CountdownTimer extends CountDownTimer {

        public CountdownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Uses the verifycode_count2 format with whole seconds left, so 9800 ms shows as 9.
            sendCodeView.setText(String.format(getString(R.string.verifycode_count2), String.valueOf(millisUntilFinished / 1000)));

        }

        @Override
        public void onFinish() {
            sendCodeView.setEnabled(true);
            sendCodeView.setText(R.string.send_verifycode);
        }
    }

    @Override
    public void setAgreementChecked(boolean checked) {
        // Called by the presenter to enable or disable the send control directly.
        sendCodeView.setEnabled(checked);
    }

    @Override
    public void startCountdown() {
        // Invoked by the presenter; it does nothing once onDestroy has nulled the timer.
        if (timer != null) {
            timer.start();
        }
    }

    @Override
    public void close() {
        finish();
    }

    @Override
    public Activity getActivity() {
        return this;
    }
}
