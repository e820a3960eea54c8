/*
 * Lets the user edit their nickname, starting from the value passed in the "user_nickname" intent
 * extra. A text watcher shows the clear button and tints the toolbar "保存" item grey or blue
 * depending on whether the field is empty. Tapping that item runs saveNickname, which checks the
 * byte length and that the name changed, then calls ApiClient.updateNickname. On a non-empty
 * echoed nickname it stores the value under "NICK_NAME" in KeyValueStore and closes; on failure it
 * toasts a message.
 */
package com.lanrovan.creditcardmgr.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.android.volley.Response;
import com.lanrovan.creditcardmgr.R;
import com.lanrovan.lib.wacvolley.toolbox.WacError;

import unnamed.ApiClient;
import unnamed.AppContext;
import unnamed.FileUploadErrorListener;
import unnamed.KeyValueStore;
import unnamed.NicknameResponse;
import unnamed.StringUtils2;

/**
 * 修改昵称
 */
public class ChangeNicknameActivity extends BaseActivity {

    EditText nicknameEdit;
    View clearButton;
    /**
     * Compared against the edited text at save time so that an unchanged name is rejected before
     * any request is sent.
     */
    String originalNickname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_nickname);
        initToolbar();
        initViews();
    }

    @SuppressWarnings("deprecation")
    private void initToolbar() {
        getNavigator().setLeftItem(R.id.backMenu, 0,
                R.drawable.icon_arrow_black_left);
        getNavigator().setTitleRes(R.string.title_edit_username, R.color.globalTxtBlack);
        getNavigator().setBarBackgroundRes(R.color.white);
        // The right item id R.id.right_txt is what setItemTextColorRes routes to saveNickname.
        getNavigator().setRightItemWithText(R.id.right_txt, "保存", 0);
        getNavigator().setRightItemTextColor(R.id.right_txt, getResources().getColor(R.color.dig_blue));
        getNavigator().setItemBackgroundRes(R.color.white);
    }

    @Override
    public boolean setItemTextColorRes(int itemId) {
        int id = itemId;
        if (id == R.id.backMenu) {
            onBackPressed();
        } else if (id == R.id.right_txt) {
            saveNickname();
        }
        return super.setItemTextColorRes(itemId);
    }

    void initViews() {
        clearButton = findViewById(R.id.tvClear);
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearInput();
            }
        });
        nicknameEdit = ((EditText) findViewById(R.id.etNickname));
        Intent intent = getIntent();
        originalNickname = intent.getStringExtra("user_nickname");
        nicknameEdit.setText(originalNickname);
        // Moves the cursor to the end of the prefilled nickname so typing appends rather than
        // inserts at the start.
        Editable text = nicknameEdit.getText();
        Selection.setSelection(text, text.length());
        nicknameEdit.requestFocus();
        bindTextWatcher();
    }

    private void bindTextWatcher() {
        String txt = nicknameEdit.getText().toString();
        // Sets the initial clear-button state by hand, because the watcher only reacts to later
        // changes.
        clearButton.setVisibility(TextUtils.isEmpty(txt) ? View.GONE : View.VISIBLE);
        nicknameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // An empty field only hides the clear button and greys the save text; tapping save
                // is still routed to saveNickname, where the length check rejects it.
                if (TextUtils.isEmpty(charSequence)) {
                    clearButton.setVisibility(View.GONE);
                    getNavigator().setRightItemTextColor(R.id.right_txt, getResources().getColor(R.color.hint_color));
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                    getNavigator().setRightItemTextColor(R.id.right_txt, getResources().getColor(R.color.dig_blue));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    void saveNickname() {
        String nickName = nicknameEdit.getText().toString();
        // validateLength shows its own toast, so a failed check just returns.
        if (!validateLength(nickName)) {
            return;
        }
        //没有修改
        if (TextUtils.equals(originalNickname, nickName)) {
            AppContext.showToastRes(R.string.change_nickname_repeat_error);
            return;
        }
        // Asynchronous; exactly one of the two listeners below reacts to the outcome.
        ApiClient.updateNickname(nickName, new Response.Listener<NicknameResponse>() {
            @Override
            public void onResponse(NicknameResponse response) {
                handleNickname(response);
            }

            public void handleNickname(NicknameResponse response) {
                // A non-empty nickname in the response counts as success and is persisted; in both
                // branches the activity finishes.
                if (!TextUtils.isEmpty(response.nickname)) {
                    AppContext.showToastRes(R.string.change_nickname_save_success);
                    KeyValueStore.get(ChangeNicknameActivity.this).putString("NICK_NAME", response.nickname);
                } else {
                    nicknameEdit.setText(response.nickname);
                }
                finish();
            }
        }, new FileUploadErrorListener() {
            @Override
            public void onError(WacError error) {

            }

            @Override
            public void onErrorResponse(WacError error) {
                // Error code 2609 gets its own fixed message resource; any other error shows the
                // server message, or the generic failure string when that message is empty.
                if (error.getErrCode() == 2609) {
                    AppContext.showToast(getString(R.string.change_nickname_frequent_error));
                } else {
                    String errorMessage = error.getErrMsg();
                    if (TextUtils.isEmpty(errorMessage)) {
                        errorMessage = getString(R.string.change_nickname_save_failed);
                    }
                    AppContext.showToast(errorMessage);
                }
            }
        });
    }


    void clearInput() {
        // Returning early on an empty field avoids a setText call that would fire the watcher for
        // no change.
        if (nicknameEdit == null || nicknameEdit.getText().toString().length() < 1)
            return;

        nicknameEdit.setText("");
    }

    private boolean validateLength(String nickName) {
        // Length is measured by StringUtils2.getByteLength, not by character count. The bounds are
        // inclusive: 4 and 20 pass, while 3 or 21 fail with a toast.
        int length = StringUtils2.getByteLength(nickName);
        if (length < 4 || length > 20) {
            AppContext.showToastRes(R.string.change_nickname_length_error);
            return false;
        }
        return true;
    }
}
