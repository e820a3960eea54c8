/*
 * Runs a real-name verification screen. The user types a name and enters an 18-character ID card
 * number through a SafeKeyboardHelper keyboard. A Confirm tap has to pass a one-second debounce,
 * the input checks and the submitEnabled guard; then both values are AES-encrypted and sent
 * through IdCardVerifier. A true result closes the screen; a false result or an error opens a
 * dialog whose confirm button reports success to the login bridge and closes the screen, while its
 * cancel button lets the user try again. The back key does nothing here.
 */
package com.lanrovan.android.ccmloginregister.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Response;
import com.ccmloginregister.R;
import com.lanrovan.android.ccmloginregister.bridge.CcmLoginBridge;
import com.lanrovan.android.ccmloginregister.remote.CcmJsonBoolean;
import com.lanrovan.lib.wacvolley.toolbox.WacError;
import com.lanrovan.lib.wacvolley.toolbox.WacErrorListener;

import unnamed.AesEncryptor;
import unnamed.BridgeHolder;
import unnamed.ConfirmDialog3;
import unnamed.EventTracker2;
import unnamed.IdCardVerifier;
import unnamed.SafeKeyboardHelper;
import unnamed.StringUtils3;
import unnamed.ViewUtil;

public class CcmPersonVerifiedActivity extends Activity {

    private TextView idCardHintText;
    private TextView nameHintText;
    private EditText idCardInput;
    private EditText nameInput;
    private SafeKeyboardHelper keyboardHelper;
    /**
     * Layout that hosts the custom keyboard which SafeKeyboardHelper attaches to the ID card
     * field.
     */
    ViewGroup keyboardContainer;

    /**
     * Time of the last accepted Confirm tap, in System.currentTimeMillis units.
     */
    public long lastClickTime;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.clr_person_verified_act);
        bindViews();
        bindListeners();
        EventTracker2.logEvent("REALNAME_NUMBER");
    }

    private void bindViews() {
        nameInput = (EditText) findViewById(R.id.etName);
        idCardInput = (EditText) findViewById(R.id.etIDCardNum);
        idCardHintText = (TextView) findViewById(R.id.tvIDCardHint);
        nameHintText = (TextView) findViewById(R.id.tvNameHint);

        keyboardContainer = (ViewGroup) ViewUtil.findView(this, R.id.kbIdentity_layout);
        keyboardHelper = new SafeKeyboardHelper(this, keyboardContainer, idCardInput);
        keyboardHelper.setInputMode(2);
        // A maximum of 18 matches the minimum length enforced in validateInputs, so a valid entry
        // is exactly 18 characters.
        keyboardHelper.setMaxLength(18);
        // Together with the action-mode callback below, this stops text selection and pasting on
        // the ID card field.
        idCardInput.setLongClickable(false);
        // Blocks the copy/paste action mode on the ID card field.
        idCardInput.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            public void onDestroyActionMode(ActionMode mode) {
            }
        });
    }

    /**
     * Cleared before a request is sent and restored in both the response and error callbacks, so
     * only one verification request is in flight at a time.
     */
    boolean submitEnabled = true;

    @SuppressLint("ClickableViewAccessibility")
    private void bindListeners() {

        findViewById(R.id.btConfirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps within 1000 ms of the last accepted tap are ignored; for example, after a
                // tap accepted at 5000, a tap at 5600 is dropped and one at 6100 is accepted. The
                // time is recorded before validation, so a tap that fails validation still starts
                // a new window.
                if (System.currentTimeMillis() - lastClickTime > 1000) {
                    lastClickTime = System.currentTimeMillis();
                } else {
                    return;
                }
                if (!validateInputs()) {
                    return;
                }
                if (!submitEnabled)
                    return;
                submitEnabled = false;
                // Both values are trimmed before encryption, while the ID format check in
                // validateInputs sees the untrimmed text.
                IdCardVerifier.getInstance().verifyIdcard(
                        encryptParam(idCardInput.getText()
                                .toString().trim()),
                        encryptParam(nameInput.getText().toString()
                                .trim()), new Response.Listener() {
                            @Override
                            public void onResponse(Object o) {
                                handleResult((CcmJsonBoolean) o);
                            }

                            private void handleResult(CcmJsonBoolean ccmJsonBoolean) {
                                // A true result closes the screen without notifying the bridge; a
                                // false result opens the dialog with its default server-error
                                // text.
                                if (ccmJsonBoolean.getBoolean()) {
                                    finish();
                                } else {
                                    showErrorDialog("");
                                }
                                submitEnabled = true;
                            }
                        }, new WacErrorListener() {

                            @Override
                            public void onErrorResponse(WacError error) {
                                // The server's message, trimmed, is shown in the retry dialog.
                                showErrorDialog(error.getErrMsg().trim());
                                submitEnabled = true;
                            }
                        });
            }
        });

        idCardInput.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Passes the touch to the keyboard helper and returns false, so the EditText still
                // handles the touch itself.
                return onKeyboardTouch(v, event);
            }
        });

        idCardInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                onKeyboardFocus(v, hasFocus);
            }

        });

        idCardInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Any edit hides the ID card hint until the next failed validation shows it again.
                idCardHintText.setVisibility(View.GONE);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }
        });
        nameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                nameHintText.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Encrypts with AesEncryptor's shared static key.
     */
    private String encryptParam(String param) {
        String password = AesEncryptor.encrypt(param,
                AesEncryptor.aesKey);
        return password;
    }

    /**
     * The checks run in order and stop at the first failure: empty name, ID shorter than 18
     * characters after trimming, then ID format; only the hint for that failure is shown. Passing
     * all three hides both hints.
     */
    private boolean validateInputs() {
        if (StringUtils3.isEmpty((CharSequence) nameInput.getText()
                .toString())) {
            nameHintText.setVisibility(View.VISIBLE);
            return false;
        }
        if (idCardInput.getText().toString()
                .trim().length() < 18) {
            idCardHintText.setVisibility(View.VISIBLE);
            idCardHintText.setText("请输入18位有效字符");
            return false;
        }
        if (!StringUtils3
                .isIdCardNumber(idCardInput.getText().toString())) {
            idCardHintText.setVisibility(View.VISIBLE);
            idCardHintText.setText("请输入正确身份证号码");
            return false;
        }

        nameHintText.setVisibility(View.GONE);
        idCardHintText.setVisibility(View.GONE);
        return true;
    }

    private boolean onKeyboardTouch(View view, MotionEvent event) {
        if (this.keyboardHelper != null) {
            this.keyboardHelper.onTouch(view, event);
        }
        return false;
    }

    private void onKeyboardFocus(View view, boolean hasFocus) {
        if (this.keyboardHelper != null) {
            this.keyboardHelper.onFocusChange(view, hasFocus);
        }
    }

    private void showErrorDialog(String msg) {
        final ConfirmDialog3 dialog;
        // An empty message falls back to a fixed default text; otherwise the given message is
        // shown.
        if (StringUtils3.isEmpty((CharSequence) msg)) {
            dialog = new ConfirmDialog3(this, "温馨提示",
                    "服务器错误，请重试", false);
        } else {
            dialog = new ConfirmDialog3(this, "温馨提示", msg,
                    false);
        }
        dialog.setConfirmText("跳过");
        dialog.setCancelText("重新认证");
        dialog.setListener(new ConfirmDialog3.ConfirmListener() {

            @Override
            public void onConfirm() {
                // Choosing to skip reports success to the bridge before closing, so the caller
                // continues as if verification had passed.
                notifyBridgeSuccess();
                finish();
            }

            @Override
            public void onCancel() {
                // Cancel only dismisses the dialog and keeps the screen open for another attempt.
                dialog.dismiss();
            }
        });
        // The dialog cannot be dismissed by tapping outside it, so one of its two buttons must be
        // used.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * The bridge is cleared right after onSuccess, so a second call finds nothing and does
     * nothing.
     */
    private void notifyBridgeSuccess() {
        CcmLoginBridge bridge = BridgeHolder.getInstance().getBridge();
        if (bridge != null) {
            bridge.onSuccess();
            BridgeHolder.getInstance().setBridge(null);
        }
    }

    @Override
    public void onBackPressed() {

    }
}
