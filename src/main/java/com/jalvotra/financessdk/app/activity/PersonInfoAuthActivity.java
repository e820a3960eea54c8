/*
 * A form that collects real name, ID card number, phone, email and, when the phone is not yet
 * verified, an SMS code, then sends them as a user account update. onCreate builds the views,
 * fills the fields from UserPreferences, and creates the dialogs and the code countdown timer. The
 * OK button checks a stored lock time and the input, and opens a confirm dialog whose OK calls
 * submit. submit saves the fields and sends them through submitAuth. Failures are counted in
 * preferences by onAuthFailed, and enough of them store a lock time and show a dialog that closes
 * the screen.
 */
package com.jalvotra.financessdk.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvotra.financessdk.R;
import com.jalvotra.financessdk.app.fragment.BaseActivity;
import com.lanrovan.finance.useraccount.models.UserAccountModel;
import com.lanrovan.idl.service.ResultError;

import java.util.Date;

import unnamed.AppManager;
import unnamed.AppUtils;
import unnamed.DateHelper;
import unnamed.FinanceService;
import unnamed.InputViewUtils;
import unnamed.LoadingDialog;
import unnamed.PhoneChecker;
import unnamed.PromptDialog;
import unnamed.ResponseCallback;
import unnamed.StringUtils3;
import unnamed.UserPreferences;
import unnamed.VerifyCodeTimer;

public class PersonInfoAuthActivity extends BaseActivity implements View.OnClickListener{

    private EditText nameEdit;
    private EditText idCardEdit;
    private EditText phoneEdit;
    private EditText emailEdit;
    private EditText verifyCodeEdit;
    private TextView getVerifyView;
    private ImageView clearNameView;
    private ImageView clearIdCardView;
    private ImageView clearPhoneView;
    private ImageView clearEmailView;
    private CheckBox agreeCheckBox;

    /**
     * One preferences object is used for the prefill, the phone-verified test, the model's verify
     * flags, the fail counter and the lock time.
     */
    UserPreferences userPrefs;

    LoadingDialog loadingDialog;
    VerifyCodeTimer verifyTimer;

    /**
     * Failures are counted from 0, and onAuthFailed locks when the count it reads is 10 or more.
     * The first ten failures only move the count to 10. The eleventh writes 11, stores a lock time
     * and shows the fault dialog. After the lock passes, onClick sees 11 > 10 and resets the count
     * to 0.
     */
    static final int MAX_AUTH_FAIL_COUNT = 10;

    /**
     * confirmDialog runs submit from its OK button. faultDialog closes the whole screen.
     */
    PromptDialog confirmDialog;
    PromptDialog faultDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fin_sdk_person_info_auth);
        initViews();
    }

    private void initViews() {
        userPrefs = new UserPreferences(AppManager.getContext());

        nameEdit = (EditText) findViewById(R.id.etName);
        idCardEdit = (EditText) findViewById(R.id.etIdCard);
        phoneEdit = (EditText) findViewById(R.id.etPhone);
        emailEdit = (EditText) findViewById(R.id.etEmail);
        verifyCodeEdit = (EditText) findViewById(R.id.etVerify);
        getVerifyView = (TextView) findViewById(R.id.tvGetVerify);
        clearNameView = (ImageView) findViewById(R.id.ivClearName);
        clearIdCardView = (ImageView) findViewById(R.id.ivClearIdCard);
        clearPhoneView = (ImageView) findViewById(R.id.ivClearPhone);
        clearEmailView = (ImageView) findViewById(R.id.ivClearEmail);
        agreeCheckBox = (CheckBox) findViewById(R.id.cxAgree);

        clearNameView.setOnClickListener(this);
        clearIdCardView.setOnClickListener(this);
        clearPhoneView.setOnClickListener(this);
        clearEmailView.setOnClickListener(this);
        getVerifyView.setOnClickListener(this);
        findViewById(R.id.tvAgree).setOnClickListener(this);
        findViewById(R.id.btnOk).setOnClickListener(this);

        fillUserInfo();

        loadingDialog = new LoadingDialog(this);
        initConfirmDialog();
        initFaultDialog();

        // Built once and reused for each code request. sendVerifyCode drives it through prepare,
        // start, cancel and onFinish.
        verifyTimer = new VerifyCodeTimer(getVerifyView, getString(R.string.fin_sdk_txtGetVerify),
                getString(R.string.fin_sdk_txtReadyGetVerify), getString(R.string.fin_sdk_secondGetVerify), 60L, 1L);
    }

    private void sendVerifyCode(final String phone) {
        // prepare runs before the request goes out. The success or failure path then either starts
        // the countdown or ends it.
        verifyTimer.prepare();
        final ResponseCallback<Boolean> listener = new ResponseCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                // The reply can arrive after the screen has begun closing. In that case no timer
                // or toast work is done.
                if (!isFinishing()) {
                    if (data) {
                        verifyTimer.start();
                        AppManager.getToaster().showWithIcon(getString(R.string.fin_sdk_promptSendSms,
                                        AppUtils.formatPhone(phone)),
                                R.drawable.fin_sdk_icon_success);
                    } else {
                        // cancel stops the countdown, and onFinish is called directly so the label
                        // goes through the same end path as an expired timer. This lets the user
                        // ask for a code again.
                        verifyTimer.cancel();
                        verifyTimer.onFinish();
                        AppManager.getToaster().show(getString(R.string.fin_sdk_txtGetVerifyError));
                    }
                }
            }

            @Override
            public void onError(ResultError error, Throwable throwable) {
                if (!isFinishing()) {
                    verifyTimer.cancel();
                    verifyTimer.onFinish();
                    // The superclass error handling runs only when the screen is still open.
                    super.onError(error, throwable);
                }
            }
        };
        FinanceService.getInstance().sendVerifyCode(phone, listener);
        addResponseHandle(listener);
    }

    /**
     * OK both dismisses the dialog and finishes the activity, so a locked user leaves the form
     * rather than retrying.
     */
    private void initFaultDialog() {
        faultDialog = new PromptDialog(this);
        faultDialog.setTitleText(getString(R.string.fin_sdk_txtPersonInfoAuthFault));
        faultDialog.setMessageText(getString(R.string.fin_sdk_txtPersonInfoAuthFaultDesc));
        faultDialog.setPositiveButton(getString(R.string.fin_sdk_txtOk), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                faultDialog.dismiss();
                finish();
            }
        });
    }

    /**
     * submit is reached only through this dialog's positive button. Cancel just dismisses it and
     * leaves the form as typed.
     */
    private void initConfirmDialog() {
        confirmDialog = new PromptDialog(this);
        confirmDialog.setTitleText(getString(R.string.fin_sdk_txtUsrePersonInfo));
        confirmDialog.setMessageText(getString(R.string.fin_sdk_txtUsrePersonInfoDesc));
        confirmDialog.setNegativeButton(getString(R.string.fin_sdk_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmDialog.dismiss();
            }
        });
        confirmDialog.setPositiveButton(getString(R.string.fin_sdk_txtOk), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmDialog.dismiss();
                submit();
            }
        });
    }

    /**
     * Stored values go through normalize before they fill the fields. If the phone is verified,
     * the phone field is disabled, the code row and its divider are hidden, and the bound-status
     * label is shown.
     */
    private void fillUserInfo() {
        nameEdit.setText(StringUtils3.normalize(userPrefs.getString("user_name", null)));
        String phone = userPrefs.getString("user_finances_phone", null);
        phoneEdit.setText(StringUtils3.normalize(phone));
        phoneEdit.setEnabled(!isPhoneVerified());
        findViewById(R.id.llInputVeritycode).setVisibility(isPhoneVerified() ? View.GONE : View.VISIBLE);
        findViewById(R.id.inputVeritycodeDivider).setVisibility(isPhoneVerified() ? View.GONE : View.VISIBLE);
        findViewById(R.id.tvBindPhoneStatue).setVisibility(isPhoneVerified() ? View.VISIBLE: View.GONE);
        emailEdit.setText(StringUtils3.normalize(userPrefs.getString("user_finances_email", null)));
        idCardEdit.setText(StringUtils3.normalize(userPrefs.getString("user_idcard", null)));

        InputViewUtils.bindClearButton(nameEdit, clearNameView);
        InputViewUtils.bindClearButton(phoneEdit, clearPhoneView);
        InputViewUtils.bindClearButton(emailEdit, clearEmailView);
        InputViewUtils.bindClearButton(idCardEdit, clearIdCardView);
        // This runs after bindClearButton, so a verified phone shows no clear button when the
        // screen opens.
        if (isPhoneVerified()) {
            clearPhoneView.setVisibility(View.GONE);
        }
    }

    /**
     * Both a verify flag of 1 and a non-empty stored phone are needed. For example, a flag of 1
     * with no saved phone gives false, so the code row is shown and a code is required.
     * Preferences are read on each call, so a phone saved by submit affects later checks.
     */
    private boolean isPhoneVerified() {
        String phone = userPrefs.getString("user_finances_phone", null);
        boolean isPhoneVerify = userPrefs.getInt("user_phone_is_verify", 0) == 1;
        return isPhoneVerify && !TextUtils.isEmpty(phone);
    }

    @Override
    public void onClick(View view) {
        final int viewId = view.getId();
        if(viewId == R.id.vLeft) {
           finish();
        } else if(viewId == R.id.ivClearName) {
            nameEdit.setText("");
        } else if(viewId == R.id.ivClearIdCard) {
            idCardEdit.setText("");
        } else if(viewId == R.id.ivClearPhone) {
            phoneEdit.setText("");
        } else if(viewId == R.id.ivClearEmail) {
            emailEdit.setText("");
        } else if(viewId == R.id.btnOk || viewId == R.id.vRight) {
            // The lock time is stored in seconds and compared with the current time divided by
            // 1000. The default of 0 means no lock. While the lock has not passed, only the fault
            // dialog is shown.
            final long authTime = userPrefs.getLong("user_person_auth_time", 0);
            if(System.currentTimeMillis() / 1000 < authTime) {
                faultDialog.show();
            } else {
                // Only a count above 10 is reset, which is the value left after a lock. A count of
                // exactly 10 is kept, so the next failure still locks.
                if (userPrefs.getInt("user_person_auth_fail_time", 0) > MAX_AUTH_FAIL_COUNT) {
                    userPrefs.edit().putInt("user_person_auth_fail_time", 0).apply();
                }
                if (checkInput()) {
                    confirmDialog.show();
                }
            }
        } else if(viewId == R.id.tvGetVerify) {
            final String phone = phoneEdit.getText().toString();
            // The request is sent only when PhoneChecker accepts the typed phone. Nothing else in
            // this branch reports a rejected number.
            if (PhoneChecker.check(phone)) {
                sendVerifyCode(phone);
            }
        } else if(viewId == R.id.tvAgree) {
            // The agreement page opens in WebBaseActivity, with the page address passed as the
            // from_url extra and a back_url parameter added through buildParam.
            final Intent intent = new Intent(this, WebBaseActivity.class);
            intent.putExtra("from_url", AppManager.getBaseUrl() +
                            "/m/wacpay/agreement/agree_list.htm?" +
                            AppUtils.buildParam("back_url", "finapp://close")+"&type=1&lanrovanClientNav=0");
            startActivity(intent);
        }
    }

    /**
     * The input is checked again because the fields can change while the confirm dialog is open.
     * The normalized values are saved before the request, so the form fills in again next time
     * even if the request fails. The raw text is what gets sent.
     */
    final void submit() {
        final String name = nameEdit.getText().toString();
        final String phone = phoneEdit.getText().toString();
        final String idCard = idCardEdit.getText().toString();
        final String email = emailEdit.getText().toString();
        if (checkInput()) {
            AppManager.getTracker().trackEvent(5487);
            AppManager.getTracker().trackEvent("person_info_auth_next_btn");
            //保存必要信息
            final UserPreferences up = new UserPreferences(AppManager.getContext());
            final SharedPreferences.Editor editor = up.edit();
            editor.putString("user_name", StringUtils3.normalize(name));
            editor.putString("user_idcard", StringUtils3.normalize(idCard));
            editor.putString("user_finances_phone", StringUtils3.normalize(phone));
            editor.putString("user_finances_email", StringUtils3.normalize(email));
            editor.apply();
            submitAuth(name, phone, idCard, email);
        }
    }

    /**
     * The checks run in a fixed order, and the first one that fails shows a fault toast and
     * returns false. Lengths are plain character counts: a 10-character phone or a 17-character ID
     * fails. The code is required only when isPhoneVerified is false.
     */
    private boolean checkInput() {
        final String name = nameEdit.getText().toString();
        final String phone = phoneEdit.getText().toString();
        final String idCard = idCardEdit.getText().toString();
        final String email = emailEdit.getText().toString();
        final String verifyCode = verifyCodeEdit.getText().toString();
        if (StringUtils3.isEmpty(name)) {
            AppManager.getToaster().showWithIcon(getString(R.string.fin_sdk_emptyRealName),
                    R.drawable.fin_sdk_icon_fault);
            return false;
        } else if (StringUtils3.isEmpty(phone)) {
            AppManager.getToaster().showWithIcon(getString(R.string.fin_sdk_emptyPhone),
                    R.drawable.fin_sdk_icon_fault);
            return false;
        } else if (phone.length() != 11) {
            AppManager.getToaster().showWithIcon(getString(R.string.fin_sdk_invalidPhone),
                    R.drawable.fin_sdk_icon_fault);
            return false;
        } else if (StringUtils3.isEmpty(idCard)) {
            AppManager.getToaster().showWithIcon(getString(R.string.fin_sdk_emptyIdCard),
                    R.drawable.fin_sdk_icon_fault);
            return false;
        } else if (idCard.length()!= 18) {
            AppManager.getToaster().showWithIcon(getString(R.string.fin_sdk_invalidIdCard),
                    R.drawable.fin_sdk_icon_fault);
            return false;
        } else if (StringUtils3.isEmpty(email)) {
            AppManager.getToaster().showWithIcon(getString(R.string.fin_sdk_emptyEmail),
                    R.drawable.fin_sdk_icon_fault);
            return false;
        } else if (!StringUtils3.isEmail(email)) {
            AppManager.getToaster().showWithIcon(getString(R.string.fin_sdk_invalidEmail),
                    R.drawable.fin_sdk_icon_fault);
            return false;
        } else if (!agreeCheckBox.isChecked()) {
            AppManager.getToaster().showWithIcon(getString(R.string.fin_sdk_must_check_person_info_auth_protocol),
                    R.drawable.fin_sdk_icon_fault);
            return false;
        } else if (!isPhoneVerified() && TextUtils.isEmpty(verifyCode)) {
            AppManager.getToaster().showWithIcon(getString(R.string.fin_sdk_emptyVerify),
                    R.drawable.fin_sdk_icon_fault);
            return false;
        }
        return true;
    }

    /**
     * The loading dialog shown here is dismissed in both callbacks, but only when the screen is
     * still open.
     */
    private void submitAuth(String name, String phone, String idCard, String email) {
        loadingDialog.show();
        final UserAccountModel model = new UserAccountModel();
        model.email = email;
        // The email and phone verify flags and the general verify flag are copied from
        // preferences, not from the form.
        model.emailVerify = userPrefs.getInt("user_email_is_verify", 0);
        model.idNo = idCard;
        model.mobile = phone;
        model.mobileVerify = userPrefs.getInt("user_phone_is_verify", 0);
        model.realName = name;
        model.verify = userPrefs.getBoolean("user_verify", false) ? 1 : 0;
        // A code is attached only for an unverified phone, which matches the rule in checkInput.
        if (!isPhoneVerified()) {
            model.checkCode = verifyCodeEdit.getText().toString();
        }

        FinanceService.getInstance().updateUserAccount(model, AppUtils.getClientInfo(), new ResponseCallback<Boolean>(){

            @Override
            public void onSuccess(Boolean data) {
                if (!isFinishing()) {
                    loadingDialog.dismiss();
                    if (data) {
                        // A true reply stores the temp-auth flag, returns RESULT_OK and closes the
                        // screen. A false reply counts as a failure.
                        userPrefs.edit().putBoolean("user_person_temp_auth", true).apply();
                        setResult(Activity.RESULT_OK, null);
                        finish();
                    } else {
                        onAuthFailed();
                    }
                }

            }

            @Override
            public void onError(ResultError error, Throwable throwable) {
                if (!isFinishing()) {
                    loadingDialog.dismiss();
                    onAuthFailed();
                    // onAuthFailed has already added one to the count before this test. On the
                    // eleventh failure the count reads 11, so the fault dialog appears without the
                    // superclass error message. On earlier failures both are shown.
                    if (userPrefs.getInt("user_person_auth_fail_time", 0) <= MAX_AUTH_FAIL_COUNT) {
                        super.onError(error, throwable);
                    }
                }
            }
        });
    }

    /**
     * Every call adds one to the count. When the count read before the increment is 10 or more, it
     * also stores a lock time in seconds, taken from a DateHelper offset from now, and shows the
     * fault dialog.
     */
    final void onAuthFailed() {
        final int failCount = userPrefs.getInt("user_person_auth_fail_time", 0);
        if (failCount >= MAX_AUTH_FAIL_COUNT) {
            userPrefs.edit().putInt("user_person_auth_fail_time",
                    failCount+1).apply();
            //进入锁定模式
            final DateHelper date = new DateHelper(new Date());
            final DateHelper tomorrow = date.offset(1, false);
            userPrefs.edit().putLong("user_person_auth_time",
                    tomorrow.getTimeMillis() / 1000).apply();
            faultDialog.show();
        } else {
            userPrefs.edit().putInt("user_person_auth_fail_time",
                    failCount+1).apply();
        }
    }
}
