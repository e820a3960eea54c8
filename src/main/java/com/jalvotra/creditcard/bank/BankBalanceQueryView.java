/*
 * Balance query by SMS, built from a template in which placeholders are written as [label]; one
 * input row is created per placeholder. setSmsInfo parses the labels as soon as the template is
 * set, and initUI renders the rows from them, so the template must be set before the UI is built
 * for its fields to appear. On send, each field value replaces its label in the template, the
 * brackets are stripped, and the text is sent to smsNumber. Title, number and template round-trip
 * through a Bundle, and restoring re-parses the labels.
 */
package com.jalvotra.creditcard.bank;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvotra.creditcard.R;
import com.jalvotra.creditcard.AppLogger;
import com.jalvotra.creditcard.utils.CommonUtils;
import com.jalvotra.uiframe.BaseView;

import java.util.ArrayList;
import java.util.List;

public class BankBalanceQueryView extends BaseView implements View.OnClickListener {

    public BankBalanceQueryView(Context context) {
        super(context);
    }

    /**
     * Defaults to empty, matching the "" fallback used on restore, so the view works even if a
     * setter is never called.
     */
    private String title = "";
    private String smsNumber = "";
    private String smsInfo = "";
    /**
     * Parallel lists: fieldLabels[i] is the placeholder text and inputViews[i] is the field built
     * for it, so both must keep the same order and size.
     */
    private List fieldLabels = new ArrayList();
    private List inputViews = new ArrayList();

    @Override
    protected void refresh() {
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.bank_balance_query;
    }

    @Override
    protected void initUI() {
        super.initUI();
        findViewById(R.id.tvSend).setOnClickListener(this);
        findViewById(R.id.ivBack).setOnClickListener(this);

        ((TextView) findViewById(R.id.tvTitle)).setText(title);
        renderInputs();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvSend:
                final Context context = getContext();
                // sms starts as the template and each replace returns a new string, so smsInfo
                // keeps its placeholders for later sends.
                String sms = new String(smsInfo);
                for (int i = 0; i < inputViews.size(); ++i) {
                    EditText editText = (EditText) inputViews.get(i);
                    String val = editText.getText().toString();
                    // An empty field aborts the whole send and shows that field's hint, which
                    // renderInputs set to the pleaseInput text followed by the label.
                    if (null == val || val.length() == 0) {
                        CharSequence hint = editText.getHint();
                        AppLogger.getInstance().showMessage(hint.toString());
                        return;
                    }
                    // A value equal to the hint text is not substituted. Otherwise replace swaps
                    // every occurrence of the label text in the message, not only the bracketed
                    // one.
                    if (!val.equals(context.getString(R.string.pleaseInput)
                            + (String) fieldLabels.get(i))) {
                        sms = sms.replace((String) fieldLabels.get(i), val);
                    }
                }
                // Strips the brackets left around substituted values: template "CX[card]" with
                // value "1234" becomes "CX[1234]" and then "CX1234".
                sms = sms.replaceAll("\\[", "").replaceAll("\\]", "");
                CommonUtils.sendSms(getContext(), smsNumber, sms);
                break;
            case R.id.ivBack:
                performBack();
                break;
            default:
                break;
        }
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSmsNumber(String smsNumber) {
        this.smsNumber = smsNumber;
    }

    /**
     * Rebuilds every row from scratch, clearing the field list and the container first so repeated
     * calls do not stack duplicate rows.
     */
    private void renderInputs() {
        inputViews.clear();
        final LinearLayout contentContainer = (LinearLayout) findViewById(R.id.llContentItem);
        contentContainer.removeAllViews();
        final Context context = getContext();
        final LayoutInflater inflater = LayoutInflater.from(context);
        for (int i = 0; i < fieldLabels.size(); ++i) {
            View contentItem = inflater.inflate(R.layout.input_content_item,
                    null);
            AutoCompleteTextView editText = (AutoCompleteTextView) contentItem
                    .findViewById(R.id.etContentItem);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            contentItem.setLayoutParams(params);
            String label = (String) fieldLabels.get(i);
            editText.setHint(context.getString(R.string.pleaseInput) + label);
            contentContainer.addView(contentItem);
            
            final View fouceBg = contentItem.findViewById(R.id.ivEditFocus);
            // Dividers only go between rows: with three labels, rows 0 and 1 show one and row 2
            // does not.
            if(i < fieldLabels.size() -1){
                contentItem.findViewById(R.id.vDivider).setVisibility(View.VISIBLE); 
            }
            // Each row's focus listener gets that row's own focus background view.
            editText.setOnFocusChangeListener(new ContentFocusListener(this, fouceBg));
            inputViews.add(editText);
        }
    }

    // Collects the labels enclosed in [ ] from the SMS template
    private void parseLabels(String content) {
        fieldLabels.clear();
        StringBuilder sb = null;
        int len = content.length();
        char start = '[';
        char end = ']';
        // A '[' starts a fresh buffer, discarding any unclosed one. A ']' with no open buffer is
        // ignored, and text outside brackets is skipped. For example, "A[x]B[y" yields only "x",
        // and "[a[b]" yields only "b".
        for (int i = 0; i < len; ++i) {
            char c = content.charAt(i);
            if (c == start) {
                sb = new StringBuilder(10);
            } else if (c == end) {
                if (null != sb) {
                    fieldLabels.add(sb.toString());
                    sb = null;
                }
            } else {
                if (null != sb) {
                    sb.append(c);
                }
            }
        }
    }

    /**
     * Replaces fieldLabels immediately, so a later renderInputs shows the new template's fields.
     */
    public void setSmsInfo(String smsInfo) {
        this.smsInfo = smsInfo;
        parseLabels(this.smsInfo);
    }

    @Override
    protected void onSaveViewState(Bundle bundle) {
        bundle.putString("BankBalanceQueryView_title", title);
        bundle.putString("BankBalanceQueryView_sms_num", smsNumber);
        bundle.putString("BankBalanceQueryView_sms_info", smsInfo);
        super.onSaveViewState(bundle);
    }

    @Override
    protected void onRestoreViewState(Bundle bundle) {
        // Restores through the setters so that setSmsInfo re-parses the labels from the saved
        // template.
        this.setTitle(bundle.getString("BankBalanceQueryView_title", ""));
        this.setSmsNumber(bundle.getString("BankBalanceQueryView_sms_num", ""));
        this.setSmsInfo(bundle.getString("BankBalanceQueryView_sms_info", ""));
        super.onRestoreViewState(bundle);
    }
}
