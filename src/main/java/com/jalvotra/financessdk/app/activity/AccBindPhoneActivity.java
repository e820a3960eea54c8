/*
 * Binds a phone number to the account using an SMS verification code. Setup fills the phone field
 * from the launching intent, wires the clear button and builds a countdown on the get-code button.
 * Requesting a code checks the phone, then starts the countdown on success or resets it on
 * failure. Submitting checks both fields and calls the bind service; on success it stores the
 * verified flag and finishes with RESULT_OK. Both callbacks are registered with addResponseHandle
 * and do nothing once the activity is finishing.
 */
package com.jalvotra.financessdk.app.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvotra.financessdk.R;
import com.jalvotra.financessdk.app.fragment.BaseActivity;
import com.lanrovan.idl.service.ResultError;

import unnamed.AppManager;
import unnamed.AppUtils;
import unnamed.FinanceService;
import unnamed.InputViewUtils;
import unnamed.LoadingDialog;
import unnamed.ResponseCallback;
import unnamed.StringUtils3;
import unnamed.UserPreferences;
import unnamed.VerifyCodeTimer;

public class AccBindPhoneActivity extends BaseActivity implements View.OnClickListener{

    private EditText phoneInput;
    private EditText verifyInput;
    private TextView getVerifyButton;
    private ImageView clearPhoneButton;
    /**
     * Shown only while the bind request runs; the code-request path shows the countdown instead.
     */
    LoadingDialog loadingDialog;
    /**
     * Created in cancelResponseHandles. requestVerifyCode calls it without a null check, so setup
     * must run before any click.
     */
    VerifyCodeTimer countDownTimer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fin_sdk_acc_bind_phone);
        // Despite its name, this does all the view setup. It must follow setContentView because it
        // looks views up by id.
        isAppOnForeground();
    }

    protected void isAppOnForeground() {
        loadingDialog = new LoadingDialog(this);

        verifyInput = (EditText) findViewById(R.id.etVerify);
        phoneInput = (EditText) findViewById(R.id.etPhone);
        clearPhoneButton = (ImageView) findViewById(R.id.tvClearPhone);
        getVerifyButton = (TextView) findViewById(R.id.tvGetVerify);

        findViewById(R.id.tvClearPhone).setOnClickListener(this);
        findViewById(R.id.tvGetVerify).setOnClickListener(this);
        findViewById(R.id.btnOk).setOnClickListener(this);
        findViewById(R.id.vLeft).setOnClickListener(this);

        // Extras are optional; without them, or without the key, the phone field stays blank.
        String phone = null;
        if (getIntent() != null && getIntent().getExtras() != null) {
            phone = getIntent().getExtras().getString("ekUserPhone");
        }

        if (StringUtils3.isNotEmpty(phone)) {
            phoneInput.setText(phone);
        }

        InputViewUtils.bindClearButton(phoneInput, clearPhoneButton);

        // Must run after getVerifyButton is assigned above, because the timer is built around that
        // view.
        cancelResponseHandles();
    }

    private void cancelResponseHandles() {
        TextView tvBindPhonePrompt = (TextView) findViewById(R.id.tvBindPhonePrompt);
        tvBindPhonePrompt.setText(getString(R.string.fin_sdk_promptAccBindPhone));

        // The timer drives getVerifyButton with the three label strings; 60L and 1L are passed as
        // its total length and its step.
        countDownTimer = new VerifyCodeTimer(getVerifyButton,
                getString(R.string.fin_sdk_txtGetVerify),
                getString(R.string.fin_sdk_txtReadyGetVerify),
                getString(R.string.fin_sdk_secondGetVerify),
                60L,
                1L);
    }

    /**
     * Only emptiness and length are checked, so a number of 10 or 12 characters fails. Each
     * failure shows its own toast and returns false.
     */
    private boolean checkPhone() {
        if (phoneInput == null) {
            AppManager.getToaster().show(getString(R.string.fin_sdk_appErr));
        } else {
            if (TextUtils.isEmpty(phoneInput.getText().toString())) {
                AppManager.getToaster().show(getString(R.string.fin_sdk_emptyPhone));
            } else if (phoneInput.getText().length() != 11) {
                AppManager.getToaster().show(getString(R.string.fin_sdk_invalidPhone));
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * Runs the phone check first, so a bad phone is reported before a missing code.
     */
    private boolean checkVerifyCode() {
        if (checkPhone()) {
            if (verifyInput == null) {
                AppManager.getToaster().show(getString(R.string.fin_sdk_appErr));
            } else {
                if (TextUtils.isEmpty(verifyInput.getText().toString())) {
                    AppManager.getToaster().show(getString(R.string.fin_sdk_emptyVerify));
                } else {
                    return true;
                }
            }
        }
        return false;
    }

    private void requestVerifyCode(final String phone) {
        // prepare runs before the request is sent, so the button changes state while it waits.
        // Both failure paths undo this with cancel followed by onFinish.
        countDownTimer.prepare();

        ResponseCallback<Boolean> requestCallback = new ResponseCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                // Results can arrive after the user has left. Returning here keeps the code from
                // touching the views or timer of a closing activity.
                if (isFinishing()) {
                    return;
                }

                if (result){
                    countDownTimer.start();
                    AppManager.getToaster().show(getString(R.string.fin_sdk_promptSendSms, AppUtils.formatPhone(phone)));
                } else {
                    countDownTimer.cancel();
                    countDownTimer.onFinish();
                    AppManager.getToaster().show(getResources().getString(R.string.fin_sdk_txtGetVerifyError));
                }
            }

            @Override
            public void onError(ResultError error, Throwable exception) {
                if (isFinishing()) {
                    return;
                }

                countDownTimer.cancel();
                countDownTimer.onFinish();
                // Once the timer is reset, the error goes to the base callback for its own
                // handling.
                super.onError(error, exception);
            }
        };
        FinanceService.getInstance().sendVerifyCode(phone, requestCallback);
        addResponseHandle(requestCallback);
    }

    private void submitBind() {
        loadingDialog.show();

        String phone = phoneInput.getText().toString();
        String verify = verifyInput.getText().toString();

        ResponseCallback<Boolean> callback = new ResponseCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                if (isFinishing()) {
                    return;
                }

                loadingDialog.dismiss();
                if (result) {
                    UserPreferences userPrefs = new UserPreferences(AppManager.getContext());
                    // Stores the verified state as 1 before returning RESULT_OK to the caller.
                    userPrefs.edit().putInt("user_phone_is_verify", 1).apply();
                    setResult(RESULT_OK, null);
                    finish();
                } else {
                    AppManager.getToaster().show(getResources().getString(R.string.fin_sdk_txtBindPhoneError));
                }
            }

            @Override
            public void onError(ResultError error, Throwable exception) {
                if (isFinishing()) {
                    return;
                }

                loadingDialog.dismiss();
                super.onError(error, exception);
            }
        };
        FinanceService.getInstance().bindPhone(phone, verify, null, callback);
        addResponseHandle(callback);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tvGetVerify) {
            if (checkPhone()){
                // Passes the text as it is at click time, so later edits don't change the number
                // the code is sent to.
                requestVerifyCode(phoneInput.getText().toString());
            }
        } else if (id == R.id.vLeft) {
            finish();
        } else if (id == R.id.btnOk) {
            if (checkVerifyCode()) {
                submitBind();
            }
        } else if (id == R.id.tvClearPhone) {
            phoneInput.setText("");
        }
    }
}
