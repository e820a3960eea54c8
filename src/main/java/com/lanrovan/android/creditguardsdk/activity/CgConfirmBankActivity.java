/*
 * Form screen where the user enters card details, phone, a code, province and city for the bank
 * passed in the intent, and submits them as an auto-insert request. onCreate reads the bank info
 * first, because check mode (checkMode equal to 1) hides part of the form and relaxes validation;
 * then it wires the fields and fills the bank header. Every text change, city pick or agreement
 * toggle recomputes whether the open button is enabled. submit sends the request through the SDK's
 * request manager with an AutoInsertCallback, then disables the button and shows a committing
 * label.
 */
package com.lanrovan.android.creditguardsdk.activity;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrovan.android.creditguardsdk.R;
import com.lanrovan.android.creditguardsdk.ui.widget.ProvinceCityChooser;
import com.lanrovan.creditguard.protocol.request.CreditGuardAutoInsertRequest;
import com.lanrovan.creditguard.protocol.vo.CreditGuardListToBeAdded;

import unnamed.AutoInsertCallback;
import unnamed.BankLogos;
import unnamed.CodeEncoder;
import unnamed.CreditGuardSdk;
import unnamed.DateInfo;
import unnamed.CgTracker;
import unnamed.InfoDialog;
import unnamed.IntentUtil;
import unnamed.NetworkUtil;
import unnamed.OnCitySelectedListener;
import unnamed.PageName;
import unnamed.SimpleTextWatcher;
import unnamed.IdGenerator;
import unnamed.UrlConfig;
import unnamed.UrlOpener;

/**
 *  信息填写页面
 */
@PageName(name = "CgConfirmBankActivity")
public class CgConfirmBankActivity extends CgBaseActivity {

    private ProvinceCityChooser cityChooser;
    private EditText cardNumberEdit, validMonthEdit, validYearEdit, securityCodeEdit, phoneEdit, lanrovanCodeEdit;
    private TextView openButton;

    private CheckBox agreeCheck;
    /**
     * Generated once in initViews; every submit from this screen reuses it.
     */
    private String reportId;



    /**
     * Read from the intent; when it is absent the header is left unfilled and check mode is off.
     */
    private CreditGuardListToBeAdded bankInfo;

    /**
     * 监听输入框变化，刷新open button.
     */
    private TextWatcher textWatcher = new SimpleTextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Shared by all six edit fields, so any keystroke re-evaluates the button.
            updateOpenButton();
        }
    };

    public static boolean refreshOpenButton(CgConfirmBankActivity instance) {
        // Lets outside code recompute the button state; returns whether it is now enabled.
        return instance.updateOpenButton();
    }

    public static TextView getOpenButton(CgConfirmBankActivity instance) {
        return instance.openButton;
    }

    @Override
    protected int getBackgroundColorRes() {
        return R.color.cg_gray_bg;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The base layout is used, so the form lands in the container and the lookups below search
        // only it. createBaseView here only loads bankInfo, and it must come before initViews,
        // which reads check mode.
        setContentView(R.layout.cg_act_confirm);
        createBaseView();
        initViews();
        bindBankInfo();
    }

    public void createBaseView() {
        // Deserializes the bank object stored in the intent under this key.
        bankInfo = IntentUtil.getObjectExtra(getIntent(), CreditGuardListToBeAdded.class, "extra_key_bank_byte");
    }


    private boolean isCheckMode(){
        // The null check comes first because comparing checkMode with 1 unboxes it.
        return ( bankInfo != null && bankInfo.checkMode != null && bankInfo.checkMode == 1);
    }

    private void initViews() {
        cityChooser = (ProvinceCityChooser) findViewById(R.id.province_city_chooser);
        cityChooser.setSelectedListener(new OnCitySelectedListener() {
            @Override
            public void onSelected() {
                updateOpenButton();
            }
        });
        cardNumberEdit = (EditText) findViewById(R.id.et_card_number);
        validMonthEdit = (EditText) findViewById(R.id.et_validity_month);
        validYearEdit = (EditText) findViewById(R.id.et_validity_year);
        securityCodeEdit = (EditText) findViewById(R.id.et_security_code);
        phoneEdit = (EditText) findViewById(R.id.et_phone_number);
        lanrovanCodeEdit = (EditText) findViewById(R.id.et_lanrovan_code);
        openButton = (TextView) findViewById(R.id.tv_open);
        // Hidden in check mode, the same condition under which updateOpenButton and submit stop
        // requiring month, year and security code.
        findViewById(R.id.canIgnoreLayout).setVisibility(isCheckMode() ? View.GONE : View.VISIBLE);

        validMonthEdit.addTextChangedListener(textWatcher);
        validYearEdit.addTextChangedListener(textWatcher);
        securityCodeEdit.addTextChangedListener(textWatcher);
        cardNumberEdit.addTextChangedListener(textWatcher);
        phoneEdit.addTextChangedListener(textWatcher);
        lanrovanCodeEdit.addTextChangedListener(textWatcher);

        openButton.setOnClickListener(this);
        agreeCheck = (CheckBox) findViewById(R.id.cbIsAgree);
        agreeCheck.setOnCheckedChangeListener(
            new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    updateOpenButton();
                }
            });
        findViewById(R.id.iv_question).setOnClickListener(this);
        findViewById(R.id.tv_lanrovan_protocol).setOnClickListener(this);
        reportId = new IdGenerator().generate();
    }

    private void bindBankInfo() {
        if (bankInfo != null) {
            String unknownNum = getString(R.string.cg_number_unknown);
            ImageView logoIv = (ImageView) findViewById(R.id.iv_bank_logo);
            // BankLogos maps the bank id to a drawable resource.
            logoIv.setImageResource(BankLogos.getLogoRes(bankInfo.bankId));

            TextView nameTv = (TextView) findViewById(R.id.tv_bank_name);
            nameTv.setText(TextUtils.isEmpty(bankInfo.cardName) ? unknownNum : bankInfo.cardName);

            Object[] temps = new Object[2];
            // Format arguments are the tail number, then the owner, each falling back to the
            // unknown text.
            temps[0] = TextUtils.isEmpty(bankInfo.tailNum) ? unknownNum : bankInfo.tailNum;
            temps[1] = TextUtils.isEmpty(bankInfo.cardOwner) ? unknownNum : bankInfo.cardOwner;
            ((TextView) findViewById(R.id.tv_owner)).setText(String.format(getString(R.string.cg_car_owner)
                    , temps));

            TextView repayDateTv = (TextView) findViewById(R.id.tv_repayment_date);
            if (bankInfo.predictDate == null) {
                repayDateTv.setText(getString(R.string.cg_repay_date, unknownNum));
            } else {

                // predictDate is in seconds; 1000L makes the millisecond product a long. The month
                // is zero-padded and the day appended as is, e.g. month 3 and day 25 give 03-25.
                DateInfo date = new DateInfo(bankInfo.predictDate
                        * 1000L);
                String day = new StringBuilder().append((date.month < 10) ?
                        "0" + date.month : date.month)
                        .append("-").append(date.day).toString();
                repayDateTv.setText(getString(R.string.cg_repay_date, day));
            }
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_open) {
            submit();
        } else if (id == R.id.iv_question) {
            showInfoTip();
        } else if (id == R.id.tv_lanrovan_protocol) {
            UrlOpener.open(this, UrlConfig.getProtocolUrl());
        } else {
            // Other ids fall through to the base handler, which keeps the title-bar back button
            // working.
            super.onClick(view);
        }
    }

    private void showInfoTip() {
        StringBuilder tipBuilder = new StringBuilder(getString(R.string.cg_bank_info_tip));
        // Length of the tip before the phone is appended, so the blue span covers just the phone
        // text.
        int spanlen = tipBuilder.length();
        tipBuilder.append(getString(R.string.cg_service_phone));
        SpannableString spannableString = new SpannableString(tipBuilder.toString());
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.cg_global_blue)), spanlen, tipBuilder.length()
                , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        InfoDialog dialog = new InfoDialog(this,true);
        dialog.show();
        dialog.setTitleRes(R.string.cg_bank_info);
        dialog.setContent(spannableString);
        dialog.setButtonText(getString(R.string.cg_get_it));
    }

    /**
     * 点击「立即开通」
     */
    private void submit() {
        // Outside check mode, a security code shorter than 3 characters stops the submit with a
        // tip.
        if(!isCheckMode() && securityCodeEdit.getText().toString().length() < 3 ){
            CreditGuardSdk.showToast(R.string.cg_security_code_tip);
        }else if (!NetworkUtil.isNetworkConnected(this.getApplicationContext())) {
            CreditGuardSdk.showToast(R.string.cg_networkOffline);
        } else {
            final CreditGuardAutoInsertRequest openCreditCardAcc = new CreditGuardAutoInsertRequest();
            openCreditCardAcc.cardNum = cardNumberEdit.getText().toString();
            // Year first, then month; e.g. year 27 and month 08 give 2708.
            openCreditCardAcc.availableDate = validYearEdit.getText().toString() + validMonthEdit.getText();
            openCreditCardAcc.cvv2 = securityCodeEdit.getText().toString();
            openCreditCardAcc.mobile = phoneEdit.getText().toString();
            openCreditCardAcc.province = cityChooser.getProvince();
            openCreditCardAcc.city = cityChooser.getCity();
            // Only the code is passed through CodeEncoder; the other fields are sent as typed.
            openCreditCardAcc.baoling = CodeEncoder.encode(lanrovanCodeEdit.getText().toString());
            // Reads bankInfo's ids, so the screen depends on the bank extra being present.
            openCreditCardAcc.bankId = bankInfo.bankId;
            openCreditCardAcc.accId = bankInfo.accId;

            CreditGuardSdk.getRequestManager().autoInsert(openCreditCardAcc, reportId, new AutoInsertCallback(this));

            // Shows the committing label in grey; the next field change runs updateOpenButton,
            // which can enable the button again.
            openButton.setEnabled(false);
            openButton.setText(R.string.cg_committing);
            openButton.setTextColor(getResources().getColor(R.color.cg_line_gray));

            CgTracker.onEvent(2510);
        }
    }

    private boolean updateOpenButton() {
        // Card number, phone, code, province, city and the agreement are always required; outside
        // check mode, month, year and security code are required too. The result sets both the
        // enabled state and a blue or grey text colour.
        boolean canOpen = !TextUtils.isEmpty(cardNumberEdit.getText())
                && !TextUtils.isEmpty(phoneEdit.getText())
                && !TextUtils.isEmpty(lanrovanCodeEdit.getText())
                && !TextUtils.isEmpty(cityChooser.getProvince())
                && !TextUtils.isEmpty(cityChooser.getCity())
                && agreeCheck.isChecked();

        if(!isCheckMode()) {
            canOpen = canOpen && !TextUtils.isEmpty(validMonthEdit.getText())
                    && !TextUtils.isEmpty(validYearEdit.getText())
                    && !TextUtils.isEmpty(securityCodeEdit.getText());
        }
        openButton.setEnabled(canOpen);
        if (canOpen) {
            openButton.setTextColor(getResources().getColor(R.color.cg_global_blue));
        }else {
            openButton.setTextColor(getResources().getColor(R.color.cg_line_gray));
        }
        return canOpen;
    }

    @Override
    public void onBackPressed() {
        // Hides the keyboard before super finishes the activity.
        hideKeyboard();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cityChooser = null;
        // Drops references after the base teardown has dismissed the loading dialog.
        bankInfo = null;
    }
}
