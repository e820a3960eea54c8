/*
 * Lets the user type feedback, rejects multi-character insertions that contain emoji, sends the
 * text through FeedbackSender, and offers a dialog for calling customer service. The text watcher
 * enables the submit button only while the field is non-empty. Using ignoreChange and lastText, it
 * restores the previous text when a pasted chunk contains emoji. The toolbar's right item opens a
 * ConfirmDialog that is created once and reused, and its confirm button dials the service number.
 */
package com.lanrovan.creditcardmgr.app.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lanrovan.creditcardmgr.R;

import unnamed.ConfirmDialog;
import unnamed.FeedbackSender;
import unnamed.IntentHelper;
import unnamed.CallPhoneHelper;
import unnamed.StringUtils2;

public class FeedbackActivity extends BaseActivity {

    Button submitButton;

    EditText feedbackInput;

    ConfirmDialog serviceDialog;

    /**
     * Set just before the watcher's own setText so the callbacks that follow skip the snapshot and
     * the emoji check; onTextChanged clears it again in that same pass.
     */
    boolean ignoreChange;
    int cursorPos;
    /**
     * Text as it was before the latest user edit; it is restored when an emoji paste is rejected.
     */
    String lastText;

    public boolean hasBackButton() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);

        setupViews();
    }

    public void setupViews() {
        bindViews();
        setupListeners();

        setupToolbar();

        addTextWatcher();
    }

    private void bindViews() {
        submitButton = (Button) findViewById(R.id.submit_button);
        feedbackInput = (EditText) findViewById(R.id.feedback_layout);
    }

    private void setupListeners() {

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitFeedback();
            }
        });
    }

    public void setupToolbar() {
        getNavigator().setLeftItem(R.id.toolbar_back, 0, R.drawable.ic_titlebar_indicator_left);
        getNavigator().setTitleRes(R.string.feedback_title, R.color.globalTxtBlack);
        getNavigator().setBarBackgroundRes(R.color.white);
        getNavigator().setItemBackgroundRes(R.color.white);
        getNavigator().setItemTextColorRes(R.drawable.action_bar_txt_white_indicator);
        getNavigator().setRightItem(R.id.toolbar_call_service, R.string.feedback_call_service, 0);
    }

    public void addTextWatcher() {
        feedbackInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // The snapshot is taken before each user edit, so lastText always holds the text
                // from just before the current change.
                if (!ignoreChange) {
                    cursorPos = feedbackInput.getSelectionEnd();
                    lastText = s.toString();
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs even during a rollback, so the button follows whatever text ends up in the
                // field.
                if (s.length() == 0) {
                    submitButton.setEnabled(false);
                } else {
                    submitButton.setEnabled(true);
                }

                if (!ignoreChange) {
                    // Only insertions of two or more characters are checked, and the inserted span
                    // itself must contain emoji; pasting "ok" passes, while a pasted span with an
                    // emoji reverts the field.
                    if (count >= 2) {
                        //针对复制、粘贴等操作使光标插入对应地位
                        if (StringUtils2.containsEmoji(s.toString()) && StringUtils2.containsEmoji(s.subSequence(start, start + count).toString())) {
                            ignoreChange = true;
                            // This setText re-enters the watcher, and ignoreChange makes that pass
                            // only reset the flag; the cursor is moved to the end rather than back
                            // to its old place.
                            feedbackInput.setText(lastText);
                            CharSequence text = feedbackInput.getText();
                            if (text instanceof Spannable) {
                                Selection.setSelection((Spannable) text, text.length());
                            }
                        }
                    }
                } else {
                    ignoreChange = false;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // do nothing

            }
        });
    }

    void submitFeedback() {
        String feedbackContext = feedbackInput.getText().toString();

        // Empty text only shows a toast; nothing is sent.
        if (validateInput(feedbackContext)) {
            sendFeedback(feedbackContext);
        }
    }

    @Override
    public boolean setItemTextColorRes(int viewId) {

        switch (viewId) {
            case R.id.toolbar_back:
                onBackPressed();
                break;
            case R.id.toolbar_call_service:
                final String phoneNumber = getString(R.string.tel_lanrovan);

                // Built on the first tap and reused afterwards; on confirm, the number is read
                // again from the string resource.
                if (serviceDialog == null) {
                    serviceDialog = new ConfirmDialog(this, null, "呼叫客服 " + phoneNumber + "\n工作日：9:00 - 18:00", false);
                    serviceDialog.setContentColor(IntentHelper.getColor(R.color.globalTxtBlack));
                    serviceDialog.setCancelText(R.string.feedback_cancel);
                    serviceDialog.setConfirmText(R.string.feedback_call);
                    serviceDialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
                        @Override
                        public void onCancel() {
                            serviceDialog.dismiss();
                        }

                        @Override
                        public void onConfirm() {
                            CallPhoneHelper.callPhone(FeedbackActivity.this, IntentHelper.getString(R.string.tel_lanrovan));
                            serviceDialog.dismiss();
                        }
                    });
                }

                serviceDialog.show();
                break;
        }

        return super.setItemTextColorRes(viewId);
    }

    private boolean validateInput(String feedbackContext) {
        boolean result = true;

        if (StringUtils2.isNullOrEmpty(feedbackContext)) {
            showToast(IntentHelper.getString(R.string.feedback_empty));
            result = false;
        }

        return result;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Dismissing a dialog still on screen avoids a leaked window once the activity is gone.
        if (serviceDialog != null && serviceDialog.isShowing()) {
            serviceDialog.dismiss();
        }
    }

    public void sendFeedback(String feedbackContext) {
        // Passes the application context and null as the third argument.
        FeedbackSender.send(getApplicationContext(), feedbackContext, null);
    }
}
