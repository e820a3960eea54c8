/*
 * Builds a form for a bank balance SMS whose template marks each value to fill in as [name].
 * onCreate reads the title, number and template from the intent, parses the bracketed names, then
 * creates one input per name. The send button writes each entered value into its bracket, strips
 * the remaining brackets and sends the text to the bank number.
 */
package com.lanrovan.creditcardmgr.app.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.lanrovan.creditcardmgr.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.PhoneUtil;

public class BankBalanceQueryActivity extends BaseActivity implements View.OnClickListener {

    private String bankTitle;
    private String bankSmsNum;
    private String bankSmsInfo;
    /**
     * Bracketed names from bankSmsInfo, in template order; editTexts holds the matching input at
     * the same index, which onClick relies on.
     */
    private List<String> placeholders = new ArrayList<>();
    private List<EditText> editTexts = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_balance_query);

        if (getIntent() != null) {
            bankTitle = getIntent().getStringExtra("extKeyBankTitle");
            bankSmsNum = getIntent().getStringExtra("extKeyBankSmsNum");
            bankSmsInfo = getIntent().getStringExtra("extKeyBankSmsInfo");
        }

        // Missing extras become empty strings so parsing and the title never see null; an empty
        // template yields no placeholders and no inputs.
        bankTitle = nullToEmpty(bankTitle);
        bankSmsNum = nullToEmpty(bankSmsNum);
        bankSmsInfo = nullToEmpty(bankSmsInfo);

        parsePlaceholders(bankSmsInfo);

        initViews();
    }

    private String nullToEmpty(String aString) {
        return aString == null ? "" : aString;
    }

    private void initViews() {
        findViewById(R.id.btn_send).setOnClickListener(this);

        initToolbar();
        populateInputs();
    }

    private void initToolbar() {
        getNavigator().setLeftItem(R.id.backMenu, 0, R.drawable.icon_arrow_black_left);
        getNavigator().setTitle(bankTitle, R.color.normal_textcolor);
        getNavigator().setBarBackgroundRes(R.color.white);
    }

    @Override
    public boolean setItemTextColorRes(int aMenuItemId) {
        if (aMenuItemId == R.id.backMenu) {  //back
            onBackPressed();
        }
        return super.setItemTextColorRes(aMenuItemId);
    }

    private void populateInputs() {
        editTexts.clear();
        LinearLayout contentView =  (LinearLayout)findViewById(R.id.lay_content);
        contentView.removeAllViews();
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        // One inflated row per placeholder, hinted with the hint text plus its name; every row but
        // the last shows a bottom divider, and the v_line underline is shown only while its field
        // has focus.
        for (int i = 0; i < placeholders.size(); i++) {
            View view = layoutInflater.inflate(R.layout.itm_bankbalance_query, null);
            final AutoCompleteTextView editText =  (AutoCompleteTextView) view.findViewById(R.id.et);
            FrameLayout.LayoutParams layoutParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(layoutParam);
            String placeholder = placeholders.get(i);
            editText.setHint(getString(R.string.hint_balance_query) + placeholder);
            contentView.addView(view);
            final View lineView =  view.findViewById(R.id.v_line);
            if(i < placeholders.size() - 1) {
                view.findViewById(R.id.v_bottom).setVisibility(View.VISIBLE);
            }
            editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if(hasFocus) {
                        lineView.setVisibility(View.VISIBLE);
                    } else {
                        lineView.setVisibility(View.GONE);
                    }
                }
            });
            editTexts.add(editText);
        }
    }

    /**
     * Collects the text between each '[' and the next ']', so "CX[card][code]" gives card and
     * code; a second '[' before ']' restarts the name, a ']' with nothing open is ignored, and an
     * unclosed name at the end is dropped.
     */
    private void parsePlaceholders(String smsContent) {
        placeholders.clear();
        StringBuilder placeholder = null;
        for (int i = 0, size = smsContent.length(); i < size; i++) {
            char c = smsContent.charAt(i);
            if (c == '[') {
                placeholder = new StringBuilder(10);
            } else if (c == ']') {
                if (placeholder != null) {
                    placeholders.add(placeholder.toString());
                    placeholder = null;
                }
            } else if (placeholder != null) {
                placeholder.append(c);
            }
        }
    }

    public boolean isMoreMenuEnabled() {
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_send:
                String aSMSInfoContent = new String(bankSmsInfo);
                String value = null;
                int searchFrom = 0;
                // Sending stops silently at the first empty input, so nothing is sent unless every
                // field has text.
                for (int i = 0; i < editTexts.size(); i++) {
                    value = editTexts.get(i).getText().toString();
                    if (value == null || value.length() == 0) {
                        return;
                    }

                    String token = "[" + placeholders.get(i) + "]";
                    // Search resumes after the last handled bracket so that two tokens with the
                    // same name each receive their own value; with template "CX[card]" and value
                    // 1234, start is 2 and searchFrom becomes 2+4+2=8, the end of "[1234]".
                    int start = aSMSInfoContent.indexOf(token, searchFrom);
                    // Text equal to the hint leaves the token as it is, so after bracket stripping
                    // the placeholder name itself goes into the message.
                    if (!value.equals(getString(R.string.hint_balance_query) + placeholders.get(i))) {
                        aSMSInfoContent = aSMSInfoContent.substring(0, start) + "[" + value + "]"
                                + aSMSInfoContent.substring(start + token.length());
                        searchFrom = start + value.length() + 2;
                    } else {
                        searchFrom = start + token.length();
                    }
                }
                // Removes every bracket, both from substituted values and from any tokens left
                // unchanged, so "CX[1234]" is sent as CX1234.
                aSMSInfoContent = aSMSInfoContent.replaceAll("\\[", "").replaceAll("\\]", "");
                PhoneUtil.sendSms(this, bankSmsNum, aSMSInfoContent);
                break;
        }
    }

}
