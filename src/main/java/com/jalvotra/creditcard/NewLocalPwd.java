/*
 * Abstract base for the gesture-pattern lock screens, built on BaseView with the new_local_pwd
 * layout. initUI reads and decrypts the saved pattern from flag 20, binds the gesture view and
 * hides the forgot link. refresh binds the prompt with a highlighted count on first use and then
 * calls the subclass's setupModeUi, which picks the texts and a PasswordListener. The forgot flow
 * chooses between email login, a bind-email notice and a server reset, and clearLocalData wipes
 * SMS-derived state and returns home.
 */
package com.jalvotra.creditcard;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.jalvotra.creditcard.data.EmailAccount;
import com.jalvotra.creditcard.sms.MessageRecord;
import com.jalvotra.creditcard.task.ResetPwdTask;
import com.jalvotra.creditcard.utils.CommonUtils;
import com.jalvotra.creditcard.utils.CryptoUtils2;
import com.jalvotra.smsservice.SmsPrefs;
import com.jalvotra.uiframe.BaseView;
import com.jalvotra.uiframe.widget.GesturesPwdView;

import java.util.ArrayList;
import java.util.List;

/**
 * 包含手势密码的本地密码锁
 */
public abstract class NewLocalPwd extends BaseView implements View.OnClickListener {

    /**
     * Color from R.color.pwdNmu, applied by highlightNumber.
     */
    protected int highlightColor;
    protected TextView promptView;
    /**
     * Step counter for subclasses; NewLocalPwdModify.setOperation resets it to 0.
     */
    protected int step;
    /**
     * Unhighlighted prompt built on the first refresh; subclasses show it when mode is not 0.
     */
    protected String promptText;

    protected String firstInput;
    protected String currentInput;

    /**
     * Decrypted value of flag 20, or null when that flag is empty.
     */
    protected String savedPassword;

    /**
     * 0 by default; the setupModeUi implementations show a different prompt for any other value.
     */
    protected int mode = 0;

    protected GesturesPwdView gesturePwdView;
    protected TextView forgotView;

    public NewLocalPwd(Context context) {
        super(context);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.new_local_pwd;
    }

    /**
     * 是否存在非公司邮箱的账户
     */
    private boolean hasExternalAccounts() {
        // Loads every stored EmailAccount and keeps those whose address does not end with the
        // fixed suffix; a single such account is enough to return true.
        List<EmailAccount> list = EmailAccount.deserializeFromDb(EmailAccount.class);
        int size = list.size();
        if (list == null || size <= 0) {
            return false;
        }
        boolean hasExternal = false;
        List<EmailAccount> externalList = new ArrayList<EmailAccount>();
        for (int i = 0; i < size; i++) {
            EmailAccount account = list.get(i);
            // endsWith is case-sensitive, so an address whose suffix differs only in case counts
            // as external.
            if (!account.getEmail().endsWith("@company.example")) {
                externalList.add(account);
            }
        }
        if (externalList != null && externalList.size() > 0) {
            hasExternal = true;
        }

        return hasExternal;
    }

    /**
     * 显示绑定邮箱提示Dialog
     */
    private void showBindEmailDialog() {
        // Uses the custom_dialog2 layout, cannot be cancelled and offers only the confirm button.
        CustomDialog dialog = new CustomDialog(getContext(),  R.layout.custom_dialog2);
        dialog.setMessage(getResources().getString(R.string.pwdPrompt13));
        dialog.setCancelEnabled(false);
        dialog.setPositiveButton(getContext().getString(R.string.yButton),
                new BindEmailConfirmListener(this));
        dialog.show();
    }

    /**
     * With no external accounts, pwdPrompt10 leads to the reset dialog and any other id to the
     * bind-email notice. Otherwise the message for resId is shown with email login and cancel
     * buttons. Both shown subclasses pass pwdPrompt10.
     */
    protected void showForgotOptions(int resId) {
        if(!hasExternalAccounts()){
            if(resId == R.string.pwdPrompt10)
                showForgotDialog();
            else 
                showBindEmailDialog();
            return;
        }
        CustomDialog dialog = new CustomDialog(getContext());
        dialog.setMessage(getResources().getString(resId));
        dialog.setPositiveButton(getContext().getString(
                R.string.loginEmail),
                new LoginEmailConfirmListener(this));
        dialog.setNegativeButton(getContext().getString(R.string.cancel),
                new LoginEmailCancelListener(this));
        dialog.show();
    }

    /**
     * 显示忘记密码Dialog
     */
    private void showForgotDialog() {
        CustomDialog dialog = new CustomDialog(getContext());
        dialog.setMessage(getResources().getString(R.string.pwdPrompt14));
        dialog.setPositiveButton(getContext().getString(R.string.yButton),
                new ResetPwdConfirmListener(this));
        dialog.setNegativeButton(getContext().getString(R.string.cancel),
                new ResetPwdCancelListener(this));
        dialog.show();
    }
    
    final void requestResetPassword() {
	    // Package-private so the dialog listener classes can start the reset request with this
	    // view.
	    ResetPwdTask.execute(new ResetPwdTaskListener(this));
	}

	//清空本地数据
	final void clearLocalData() {
		//发送重置广播
		LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(getContext());
        // Sent through LocalBroadcastManager, so only receivers in this process get the reset.
        Intent resetIntent = new Intent("com.jalvotra.creditcard.bc.reset");
        localBroadcastManager.sendBroadcast(resetIntent);
		
		// Stored message records are deleted, and the saved highest SMS id and date are reset to 0
		// along with flag 12 and CardView.scanStarted.
		MessageRecord.deleteSmsData();
        SmsPrefs.putLong(getContext(), "key_sms_max_id", 0L);
        SmsPrefs.putLong(getContext(), "key_sms_max_date", 0L);
        AppFlags.setInt(12, 0);
        CardView.scanStarted = false;
        sendSettingRefresh();
        
        // The alarm is cancelled after the settings refresh broadcast, and only then are the
        // message shown and home requested.
        CreditcardAlarmReceiver.cancelAlarm(getContext());
        //给出提示
        AppLogger.getInstance().showMessage(getResources().getString(R.string.pwdPrompt8));
        goHome();
	}
	
	private void sendSettingRefresh() {
	     LocalBroadcastManager manager = LocalBroadcastManager.getInstance(getContext());
	     Intent intent = new Intent("setting_refresh");
	     manager.sendBroadcast(intent);
	}

    /**
     * Colors the first occurrence of the number's digits in template: with number 4 and the first
     * "4" at index 5, the span covers 5 to 6. The digits must appear in template, because indexOf
     * would return -1 and setSpan rejects negative positions.
     */
    protected SpannableStringBuilder highlightNumber(String template, int number) {
        SpannableStringBuilder spanBuilder = new SpannableStringBuilder(
                template);
        String subString = String.valueOf(number);
        int start = template.indexOf(subString);
        int end = start + subString.length();
        spanBuilder.setSpan(new ForegroundColorSpan(highlightColor),
                start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        return spanBuilder;
    }

    /**
     * Empty hook; NewLocalPwdModify calls it after each refresh.
     */
    protected void onPasswordChanged() {

    }

    @Override
    protected void initUI() {
        super.initUI();
        findViewById(R.id.ivBack).setOnClickListener(this);
        // Flag 20 holds the encrypted pattern, and it is decrypted only when it is non-empty.
        String pwd = AppFlags.getString(20);
        if (!CommonUtils.isEmpty(pwd)) {
            pwd = CryptoUtils2.decrypt(pwd);
            savedPassword = pwd;
        }
        gesturePwdView = (GesturesPwdView) findViewById(R.id.gesturesPwd);
        highlightColor = getResources().getColor(R.color.pwdNmu);
        forgotView = (TextView) findViewById(R.id.tvFogete);
        // Hidden by default; NewLocalPwdModify shows it only in some modes.
        forgotView.setVisibility(View.GONE);
        forgotView.setOnClickListener(this);
        // setFlags replaces every existing paint flag, which is why anti-aliasing is switched back
        // on in the next line.
        forgotView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        forgotView.getPaint().setAntiAlias(true);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
        case R.id.ivBack:
            break;
        case R.id.tvFogete:
            break;
        }
    }
    
    /**
     * Called at the end of every refresh; implementations attach the listener to gesturePwdView
     * here.
     */
    protected abstract void setupModeUi();
    	
    @Override
    protected void refresh() {
        // The prompt is bound and defaulted only on the first refresh; later refreshes keep the
        // text setupModeUi wrote.
        if(promptView == null){
            promptView = (TextView) findViewById(R.id.tvPrompt);
            // The count 4 is formatted into pwdPrompt and then highlighted, so the two values must
            // match.
            promptText = getContext().getString(R.string.pwdPrompt, 4);
            promptView.setText(highlightNumber(promptText, 4));
        }
        setupModeUi();
    }

}
