/*
 * Collects feedback text and a reply address and submits them through FeedbackTask while a
 * progress dialog shows. initUI wires the controls, attaches a length watcher with a limit of 500
 * and prefills the address. onClick validates the input before submitting. refresh swaps the left
 * icon and restores any kept text. The feedback field holds the draft from submit until success,
 * and setFeedback lets a caller preset it before refresh.
 */
package com.jalvotra.creditcard;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalvotra.creditcard.data.DbHelper;
import com.jalvotra.creditcard.data.EmailAccount;
import com.jalvotra.creditcard.task.FeedbackTask;
import com.jalvotra.creditcard.utils.CommonUtils;
import com.jalvotra.uiframe.BaseView;

import java.util.List;

/**
 * Description: 反馈
 */
public class Feedback extends BaseView implements View.OnClickListener {

    private ImageView settingIcon;
    private ImageView okIcon;
    private TextView entryNumTip;
    EditText contentInput;
    private EditText emailInput;
    private InputLengthWatcher lengthWatcher;
    private boolean isPopView;
    private String feedback;

    public Feedback(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.feedback;
    }

    @Override
    protected void initUI() {
        super.initUI();

        settingIcon = (ImageView) findViewById(R.id.ivSetting);
        settingIcon.setOnClickListener(this);
        okIcon = (ImageView) findViewById(R.id.ivOk);
        okIcon.setOnClickListener(this);
        
        entryNumTip = (TextView) findViewById(R.id.tvEntryNumTip);
        contentInput = (EditText) findViewById(R.id.etContentSub);
        // The watcher is given the tip view and a limit of 500; submission asks it isLengthValid
        // before any other check.
        lengthWatcher = new InputLengthWatcher(getContext(), entryNumTip, 500);
        contentInput.addTextChangedListener(lengthWatcher);

        emailInput = (EditText) findViewById(R.id.etEmailAddr);
        // The address comes from AppFlags string 8 when present. Otherwise the first stored
        // account whose address lacks that suffix is used, and if none qualifies the field stays
        // empty.
        String initEmail = AppFlags.getString(8);
        if(CommonUtils.isEmpty(initEmail)) {
            List<EmailAccount> emails = (List<EmailAccount>) DbHelper.deserializeFromDb(EmailAccount.class);
            for(EmailAccount email : emails) {
                String curEmail = email.getEmail();
                if(!curEmail.endsWith("@mail.example")){
                    initEmail = curEmail;
                    break;
                }
            }
        }
        if(!CommonUtils.isEmpty(initEmail)) {
            emailInput.setText(initEmail);
        }
    }

    @Override
    public void onClick(View v) {
        final Context context;
        switch (v.getId()) {
        case R.id.ivSetting:
            performBack();
            break;
        case R.id.ivOk:
            // 提交反馈
            context = getContext();
            // Without a network, this returns without submitting anything.
            if (!CommonUtils.isNetworkAvailable(context)) {
                return;
            }
            // If the length check fails nothing happens here. The empty-text check and the address
            // check below each show an alert and stop.
            if(lengthWatcher.isLengthValid()) {
                feedback = contentInput.getText().toString();
                final String email = emailInput.getText().toString();
                if (CommonUtils.isEmpty(feedback)) {
                    // 弹出消息为空框
                    CommonUtils.showAlert(context, null, -1, null, R.string.empetyContent);
                    return;
                }
                if (!CommonUtils.isValidEmail(email)) {
                    // 弹出消息框 输入正确邮件地址
                    CommonUtils.showAlert(context, null, -1, null, R.string.emailInvalid);
                    return;
                }
                // 提交反馈与邮箱
                final ProgressDialog progressDialog = new ProgressDialog(context);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.setIndeterminate(true);
                // Borrows the spinner drawable from the layout's pbProgress for the dialog.
                progressDialog.setIndeterminateDrawable(((ProgressBar)findViewById(R.id.pbProgress)).getIndeterminateDrawable());
                progressDialog.setMessage(context.getText(R.string.feedbackSubmitting));
                progressDialog.show();
                FeedbackTask.submit(email, feedback, new OnTaskFinished() {

                    @Override
                    public void onTaskFailed(String msg) {
                        if(progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        CommonUtils.showAlert(context, null, -1, null, R.string.feedbackFailure);
                    }

                    @Override
                    public void onTaskFinished(Object jsonStatus) {
                        if(progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        // On success the draft is cleared so a later refresh does not restore it,
                        // and the input is emptied.
                        Feedback.this.feedback = null;
                        contentInput.setText("");
                    }
                });
            }
            break;
        default:
            break;
        }
    }

    @Override
    protected void refresh() {
        // Shows the back icon when this is a pushed view and the setting icon otherwise; either
        // way, tapping ivSetting goes back.
        settingIcon.setImageResource(isPopView ? R.drawable.back_btn
                : R.drawable.setting_btn);
        if(feedback != null) {            
            contentInput.setText(feedback);
        }
    }
    
    public void setFeedback(String feedback) {
        this.feedback = feedback;
    }

    public void setIsPopView(boolean isPopView) {
        this.isPopView = isPopView;
    }
}
