/*
 * Drives an instalment calculator screen with three collapsible pickers (bank, instalment type and
 * number of periods), whose header rows and lists sit in parallel arrays indexed 0, 1 and 2.
 * initUI looks up the views and loads the bank list from storage. refresh then fills the bank
 * picker and, through setBankInfo, the type and period pickers for the bank at bankPos. When the
 * network is available, tapping the calculate row reads the amount and queues a BillQueryTask
 * built from the current bank, type, amount and period count. bankPos is saved to and restored
 * from the view state bundle.
 */
package com.jalvotra.creditcard.stage;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jalvotra.creditcard.AppLogger;
import com.jalvotra.creditcard.R;
import com.jalvotra.creditcard.data.BankRegex;
import com.jalvotra.creditcard.task.BillQueryTask;
import com.jalvotra.creditcard.task.BillTitleAdapter;
import com.jalvotra.creditcard.task.TaskManager;
import com.jalvotra.creditcard.utils.NetworkUtils;
import com.jalvotra.uiframe.BaseView;

import java.util.ArrayList;
import java.util.List;

public class StageCalcutor extends BaseView implements View.OnClickListener {

    /**
     * setBankInfo copies these values from the selected BankRegex; the two type fields decide
     * which instalment kinds the type picker offers, and a zero leaves that kind out.
     */
    private String bankShortName;
    int singleType, billInstanceType;
    String singleNum, billInstanceNum;
    private List bankList;


    /**
     * There is one flag per picker, indexed like listViews; true means the next tap on that header
     * opens its list, and false means the list is open and the next tap closes it.
     */
    private boolean[] listExpanded = {true, true, true};
    TextView[] titleViews;
    private ListView[] listViews;
    /**
     * This is passed to BillTitleAdapter as the instalment kind, and initTypeList resets it to 2
     * each time a bank is applied.
     */
    int periodType = 2;
    /**
     * This is the selected period count, set to the first parsed entry by setNumListView.
     */
    int num;

    /**
     * This index into bankList must be inside the list's size whenever initBankList runs.
     */
    int bankPos = 0;

    ProgressBar progressBar;
    ScrollView scrollView;
    LinearLayout bottomLayout;

    BillQueryTask queryTask;

    public StageCalcutor(Context context) {
        this(context, null);
    }

    public StageCalcutor(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The result area is hidden first so an old result is not left showing. An amount that is not
     * a whole number, e.g. "12.5", makes Long.valueOf throw, so an error message is shown and
     * nothing is queued, with the progress bar still hidden.
     */
    public void calculate() {
        bottomLayout.setVisibility(View.INVISIBLE);
        hideSoftInputMethod();
        EditText mMoneyText = (EditText) findViewById(R.id.etStageMoney);
        long money;
        try {
            money = Long.valueOf(mMoneyText.getText().toString());
        } catch (Exception e) {
            AppLogger.getInstance().showMessage(getContext().getString(R.string.invalidMoney));
            return;
        }

        progressBar.setVisibility(View.VISIBLE);
        // The query uses the bank, type and period count current at the moment of the tap, and
        // StageQueryCallback is given this view to receive the outcome.
        BillTitleAdapter billAdapter = new BillTitleAdapter(bankShortName, periodType, money, num);
        queryTask = new BillQueryTask(billAdapter, new StageQueryCallback(this));
        TaskManager.getInstance().addTask(queryTask);

    }

    /**
     * At most one list is open at a time. The tapped list is shown and scrolled to the top only if
     * its flag was true, and every other list is hidden with its flag set back to true. So tapping
     * pos 1 twice opens the type list, then closes it.
     */
    public void toggleList(int pos) {
        hideSoftInputMethod();
        int len = listExpanded.length;
        for (int i = 0; i < len; i++) {
            if (pos == i && listExpanded[i]) {
                listExpanded[i] = false;
                listViews[i].setVisibility(View.VISIBLE);
                scrollView.fullScroll(ScrollView.FOCUS_UP);
            } else {
                listExpanded[i] = true;
                listViews[i].setVisibility(View.GONE);
            }
        }
    }

    /**
     * This must run after initUI, because initTypeList and setNumListView write into listViews and
     * titleViews. The period picker is always filled from the single-consumer period string, split
     * on spaces.
     */
    public void setBankInfo(BankRegex bankInfo) {
        bankShortName = bankInfo.getBankShortName();
        singleType = bankInfo.getSingleType();
        billInstanceType = bankInfo.getBillInstanceType();

        singleNum = bankInfo.getSingleNum();
        billInstanceNum = bankInfo.getBillInstanceNum();

        initTypeList();
        setNumListView(bankInfo.getSingleNum().split(" "));

    }

    /**
     * This needs bankList, loaded in initUI, and a bankPos within its range; the header shows that
     * bank's name.
     */
    public void initBankList() {
        StageAdapter adapter = new StageAdapter(this, getContext(), bankList,
                0);
        listViews[0].setAdapter(adapter);
        setBankInfo((BankRegex) bankList.get(bankPos));
        titleViews[0].setText(((BankRegex) bankList.get(bankPos)).getBankName());
    }

    /**
     * A type is added only when the bank's matching field is non-zero, so the list holds zero, one
     * or two rows. The header and periodType are reset to the single consumer default every time,
     * whichever rows were added.
     */
    public void initTypeList() {
        List<String> types = new ArrayList<String>();
        if (singleType != 0) {
            types.add(getContext().getString(R.string.singleConsumerStage));
        }
        if (billInstanceType != 0) {
            types.add(getContext().getString(R.string.billInstallMent));
        }
        StageAdapter adapter = new StageAdapter(this, getContext(), types, 1);
        listViews[1].setAdapter(adapter);
        periodType = 2;
        titleViews[1].setText(R.string.singleConsumerStage);

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.stage_calculator;
    }

    @Override
    protected void initUI() {
        super.initUI();

        findViewById(R.id.vSetting).setOnClickListener(this);
        findViewById(R.id.rlCalcute).setOnClickListener(this);
        findViewById(R.id.rlBank).setOnClickListener(this);
        findViewById(R.id.rlType).setOnClickListener(this);
        findViewById(R.id.rlNum).setOnClickListener(this);

        scrollView = (ScrollView) findViewById(R.id.scrollView);
        bottomLayout = (LinearLayout) findViewById(R.id.llBottom);
        progressBar = (ProgressBar) findViewById(R.id.pbBindAnim);
        ListView lvBank = (ListView) findViewById(R.id.lvBank);
        ListView lvType = (ListView) findViewById(R.id.lvType);
        ListView lvNum = (ListView) findViewById(R.id.lvNum);

        TextView tvBank = (TextView) findViewById(R.id.tvStageBank);
        TextView tvType = (TextView) findViewById(R.id.tvStageType);
        TextView tvNum = (TextView) findViewById(R.id.tvStagePeriods);

        listViews = new ListView[3];
        listViews[0] = lvBank;
        listViews[1] = lvType;
        listViews[2] = lvNum;

        titleViews = new TextView[3];
        titleViews[0] = tvBank;
        titleViews[1] = tvType;
        titleViews[2] = tvNum;

        // bankList is loaded once here; refresh and initBankList read it later, so initUI has to
        // run before them.
        bankList = BankRegex.deserializeFromDb(BankRegex.class);

        scrollView.setOnTouchListener(new ScrollTouchListener(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.vSetting:
                performBack();
                break;

            case R.id.rlBank:
                toggleList(0);
                break;

            case R.id.rlType:
                toggleList(1);
                break;

            case R.id.rlNum:
                toggleList(2);

                break;

            // The network check runs before calculate, so with no connection the amount is not
            // read and the result area stays as it was.
            case R.id.rlCalcute:
                if (NetworkUtils.isNetworkAvailable()) {
                    calculate();
                } else {
                    AppLogger.getInstance().showMessage(getContext().getString(R.string.networkSettingMsg));
                }
                break;

        }
    }

    @Override
    protected void onRestoreViewState(Bundle saveState) {
        // The key must match the one written in onSaveViewState.
        bankPos = saveState.getInt("Stage_bank_pos");
        super.onRestoreViewState(saveState);
    }

    @Override
    protected void onSaveViewState(Bundle saveState) {
        saveState.putInt("Stage_bank_pos", bankPos);
        super.onSaveViewState(saveState);
    }

    @Override
    protected void refresh() {
        // Any previous result is hidden, then all three pickers are rebuilt for the bank at
        // bankPos.
        bottomLayout.setVisibility(View.INVISIBLE);
        initBankList();
    }

    /**
     * Entries before the first non-numeric one are kept and the rest stay 0. For example, "3 6 x
     * 12" yields {3, 6, 0, 0}, and the adapter still gets all four slots.
     */
    public void setNumListView(String[] periods) {
        int len = periods.length;
        int[] stages = new int[len];
        // parsing stops at the first entry that is not a number
        for (int i = 0; i < len; ++i) {
            try {
                stages[i] = Integer.valueOf(periods[i]);
            } catch (Exception e) {
                break;
            }
        }

        StageAdapter adapter = new StageAdapter(this, getContext(), stages, 2);
        listViews[2].setAdapter(adapter);
        // The first period becomes the default selection and header text, so "3 6 12" gives num 3.
        num = stages[0];
        titleViews[2].setText(String.valueOf(num));

    }

}
