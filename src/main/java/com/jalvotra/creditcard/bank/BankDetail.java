/*
 * Shows the contact entries for one bank in a list, with two side labels drawn by CustomTextView:
 * a telephone section and an SMS section. refresh sets the title from the bound BankRecord, works
 * out a SIM operator code, and requests the bank's details asynchronously with a
 * BankDetailsCallback. layoutSections sizes the two labels from the adapter count and
 * telephoneCount, so the adapter and that count must be in place first. initUI computes the pixel
 * heights of items and dividers used for that sizing, and the record is saved by database id and
 * reloaded on restore.
 */
package com.jalvotra.creditcard.bank;

import android.content.Context;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvotra.creditcard.R;
import com.jalvotra.creditcard.data.BankRecord;
import com.jalvotra.creditcard.utils.CommonUtils;
import com.jalvotra.uiframe.BaseView;

public class BankDetail extends BaseView implements View.OnClickListener {

    public BankDetail(Context context) {
        super(context);
    }

    /**
     * Must be set through setBankService or restored before refresh runs, because refresh
     * dereferences it.
     */
    private BankRecord bankRecord;
    ListView bankListView;
    int itemHeight;
    int dividerHeight;
    /**
     * Number of list entries counted in the telephone section; the remaining count -
     * telephoneCount entries form the SMS section.
     */
    int telephoneCount;
    int simOperator;

    final void layoutSections() {

        Context context = getContext();

        ListAdapter adapter = bankListView.getAdapter();
        int telHeight;
        int smsHeight;
        int count = adapter.getCount();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        int actualWindowHeight = context.getResources().getDisplayMetrics().heightPixels;

        CustomTextView telTextView, smsTextView;
        telTextView = (CustomTextView) findViewById(R.id.tvTelephone);
        smsTextView = (CustomTextView) findViewById(R.id.tvSms);

        LinearLayout.LayoutParams telParams, smsParams;
        telParams = (LinearLayout.LayoutParams) telTextView.getLayoutParams();
        smsParams = (LinearLayout.LayoutParams) smsTextView.getLayoutParams();

        // Covers the telephone rows plus the dividers between them: with itemHeight 75,
        // dividerHeight 2 and three entries, 225 + 6 - 2 = 229.
        telParams.height = itemHeight * telephoneCount + dividerHeight
                * telephoneCount - dividerHeight;
        // Captured before the height may become MATCH_PARENT, so the label text is positioned
        // against the rows' real height.
        telHeight = telParams.height;
        smsParams.height = itemHeight * (count - telephoneCount);
        smsHeight = smsParams.height;

        // If there are SMS rows and both sections plus a divider fit within the screen height, the
        // SMS label stretches to fill the rest. With no SMS rows, the telephone label fills
        // instead.
        if (smsParams.height > 0) {
            if (telParams.height + smsParams.height + dividerHeight < actualWindowHeight) {
                smsParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
            }
        } else {
            telParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
        }
        telTextView.setLayoutParams(telParams);
        smsTextView.setLayoutParams(smsParams);

        float padding = CommonUtils.dpToPx(context, 62);

        telTextView.layoutText(context, telephoneCount, R.string.telephone,
                padding, telHeight);
        smsTextView.layoutText(context, count - telephoneCount, R.string.sms,
                padding, smsHeight);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.bank_detail;
    }

    @Override
    protected void initUI() {

        super.initUI();

        DisplayMetrics displayMetrics = getContext().getResources()
                .getDisplayMetrics();
        float density = displayMetrics.density;

        // Converts dp to pixels with rounding: at density 1.5, items are (int)(75.5) = 75 px and
        // the divider is (int)(2.0) = 2 px.
        itemHeight = (int) (50 * density + 0.5f);
        dividerHeight = (int) (1 * density + 0.5f);

        bankListView = (ListView) findViewById(R.id.lvBankInfo);
        findViewById(R.id.ivBack).setOnClickListener(this);

        bankListView.setOnItemClickListener(new BankDetailItemListener(this));
        bankListView.setOnScrollListener(new BankDetailScrollListener(this));
    }

    /**
     * Maps the SIM operator string to the int passed to getBankDetailsAsync: 3 for any of the
     * first three listed values, 4 and 5 for the next two, and 0 for anything else or null.
     */
    private int getSimOperator() {
        TelephonyManager telephonyManager = (TelephonyManager) getContext()
                .getSystemService(Context.TELEPHONY_SERVICE);
        int ret = 0;
        String operator = telephonyManager.getSimOperator();
        if (operator != null) {
            if (operator.equals("46000") || operator.equals("46002")
                    || operator.equals("46007")) {
                ret = 3;
            } else if (operator.equals("46001")) { // cu
                ret = 4;
            } else if (operator.equals("46003")) { // ct
                ret = 5;
            }
        }
        return ret;
    }

    @Override
    protected void refresh() {
        TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setText(bankRecord.getBankname());
        simOperator = getSimOperator();
        BankRecord.getBankDetailsAsync(bankRecord.getBankname(),
                simOperator, new BankDetailsCallback(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                performBack();
                break;
            default:
                break;
        }
    }

    public void setBankService(BankRecord bankRecord) {
        this.bankRecord = bankRecord;
    }

    @Override
    protected void onSaveViewState(Bundle bundle) {
        // Only the database id is saved. On restore, an id that is not above 0 leaves bankRecord
        // unchanged.
        bundle.putLong("BankDetail_ID", this.bankRecord.getId());
        super.onSaveViewState(bundle);
    }

    @Override
    protected void onRestoreViewState(Bundle bundle) {
        long id = bundle.getLong("BankDetail_ID");
        if (id > 0) {
            this.setBankService((BankRecord) BankRecord.deserializeFromDb(BankRecord.class, id));
        }
        super.onRestoreViewState(bundle);
    }
}
