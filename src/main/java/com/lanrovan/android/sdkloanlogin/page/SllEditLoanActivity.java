/*
 * Form screen for creating or editing a manually entered bill. ManualLoanPresenter holds the model
 * and makes the requests, while this activity renders the form and reports input back to it.
 * onCreate builds the presenter, binds views, seeds the presenter from the intent extras, then
 * sets the title and buttons according to whether it is editing. Presenter callbacks drive
 * reloadTv through loading, error and retry states, and it swaps places with the form once the
 * detail arrives. Each success path sets a result, fires the shared SllListener once and finishes
 * the activity.
 */
package com.lanrovan.android.sdkloanlogin.page;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrovan.android.sdkloanlogin.R;
import com.lanrovan.android.sdkloanlogin.listener.SllListener;
import com.lanrovan.android.sdkloanlogin.vo.SllAccountIdData;
import com.lanrovan.android.sdkloanlogin.vo.SllJsonBoolean;
import com.lanrovan.android.sdkloanlogin.vo.SllManualLoanDetail;
import com.lanrovan.lib.wacvolley.toolbox.WacError;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import unnamed.Analytics2;
import unnamed.ConfirmDialog3;
import unnamed.DateFormatUtils;
import unnamed.DateFormatUtils2;
import unnamed.DecimalTextWatcher;
import unnamed.DialogBuilder;
import unnamed.DialogController;
import unnamed.EventTracker2;
import unnamed.LoadingDialogHelper2;
import unnamed.ManualLoanCallback;
import unnamed.ManualLoanPresenter;
import unnamed.NumericConstants;
import unnamed.OnOptionsSelectListener;
import unnamed.OnPickerClickListener;
import unnamed.SllListenerHolder;
import unnamed.StringUtils3;
import unnamed.TimePickerBuilder;
import unnamed.WheelItemView;

/**
 * Acts both as the ManualLoanCallback the presenter calls back into and as the click handler for
 * every button bound in bindClickListeners.
 */
public class SllEditLoanActivity extends Activity implements ManualLoanCallback, View.OnClickListener {


    /**
     * Serves in turn as loading indicator, error message and retry button; isValid treats it being
     * visible as the form not being ready.
     */
    private TextView reloadTv;
    /**
     * Top compound drawable of reloadTv. hideProgress caches it and showDetail clears it.
     */
    AnimationDrawable loadingAnimation;
    /**
     * Form container, hidden while loading or when there is an error.
     */
    private View dataView;

    private View deleteBtn;
    private View saveBtn;
    private TextView titleTv;

    //账单名称
    private View loanNameLayout;
    //姓名
    private View yourNameLayout;
    //每期应还金额
    private View billMoneyLayout;
    //还款日
    private View repayDayLayout;
    //还款周期
    private View repayCycleLayout;
    //总期数
    private View periodsLayout;
    //当前期数
    private View nowPeriodLayout;
    //备注
    private View remarkLayout;

    private EditText loanNameEt;
    private EditText yourNameEt;
    private EditText billMoneyEt;
    private TextView repayDayTv;
    private TextView repayCycleTv;
    private EditText periodsEt;
    private EditText nowPeriodEt;
    private EditText remarkEt;

    private View showHideProLayout;
    private TextView showHideProTv;
    private View selectFillLayout;


    /**
     * Both pickers are built on first use and then reused, so later opens keep the settings chosen
     * at build time.
     */
    private WheelItemView repayDatePicker;
    private DialogController remindCyclePicker;

    /**
     * Holds the loan model and issues requests; it is created in onCreate before any other step
     * uses it.
     */
    private ManualLoanPresenter presenter;
    /**
     * Both dialogs are created lazily and reused, with their texts and listener reset on every
     * show.
     */
    private ConfirmDialog3 discardDialog;
    private ConfirmDialog3 deleteDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sll_activity_edit_loan);
        presenter = new ManualLoanPresenter(this);

        bindViews();
        initFields();
        bindClickListeners();
        refreshTitleAndButtons();

    }

    private void bindViews() {
        reloadTv = (TextView) findViewById(R.id.tvReload);
        dataView = findViewById(R.id.svData);
        titleTv = (TextView) findViewById(R.id.title_tv);
        deleteBtn = findViewById(R.id.delete_btn);
        saveBtn = findViewById(R.id.save_btn);

        loanNameLayout = findViewById(R.id.loan_name_layout);
        yourNameLayout = findViewById(R.id.your_name_layout);
        billMoneyLayout = findViewById(R.id.bill_money_layout);
        repayDayLayout = findViewById(R.id.repay_day_layout);
        repayCycleLayout = findViewById(R.id.repay_cycle_layout);
        periodsLayout = findViewById(R.id.periods_layout);
        nowPeriodLayout = findViewById(R.id.now_period_layout);
        remarkLayout = findViewById(R.id.des_remark_layout);

        // Every row layout uses the same template, so each input is found by the shared inputEt or
        // inputTv id inside its own row.
        loanNameEt = (EditText) loanNameLayout.findViewById(R.id.inputEt);
        yourNameEt = (EditText) yourNameLayout.findViewById(R.id.inputEt);
        billMoneyEt = (EditText) billMoneyLayout.findViewById(R.id.inputEt);
        repayDayTv = (TextView) repayDayLayout.findViewById(R.id.inputTv);
        repayCycleTv = (TextView) repayCycleLayout.findViewById(R.id.inputTv);
        periodsEt = (EditText) periodsLayout.findViewById(R.id.inputEt);
        nowPeriodEt = (EditText) nowPeriodLayout.findViewById(R.id.inputEt);
        remarkEt = (EditText) remarkLayout.findViewById(R.id.inputEt);

        selectFillLayout = findViewById(R.id.select_fill_layout);
        showHideProLayout = findViewById(R.id.show_hide_pro_layout);
        showHideProTv = (TextView) findViewById(R.id.show_hide_pro_tv);
    }

    private void bindClickListeners() {
        reloadTv.setOnClickListener(this);
        deleteBtn.setOnClickListener(this);
        saveBtn.setOnClickListener(this);
        showHideProLayout.setOnClickListener(this);

        findViewById(R.id.back_iv).setOnClickListener(this);
    }

    /**
     * Seeds the presenter from the intent, with accountId defaulting to -1 when absent. A failure
     * here is only printed, so the form still gets built.
     */
    private void initFields() {
        try {
            presenter.initForImport(getIntent().getLongExtra("accountId", -1), getIntent().getStringExtra("product_name"), getIntent().getStringExtra("product_code"));
            presenter.resetModel();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Money accepts decimals and the two period fields accept only digits; the remark is
        // capped at 10 characters to match its hint.
        billMoneyEt.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        periodsEt.setInputType(InputType.TYPE_CLASS_NUMBER);
        nowPeriodEt.setInputType(InputType.TYPE_CLASS_NUMBER);
        remarkEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        billMoneyEt.addTextChangedListener(new DecimalTextWatcher(billMoneyEt));

        fillEditField(loanNameLayout, "账单名称", "输入账单名称", "");
        fillEditField(yourNameLayout, "姓名", "输入您的姓名", "");
        fillEditField(billMoneyLayout, "每期应还金额", "输入每期应还金额(100-1000万)", "");

        fillTitledField(repayDayLayout, "还款日", "");
        fillTitledField(repayCycleLayout, "还款周期", "");
        repayCycleLayout.findViewById(R.id.divide).setVisibility(View.GONE);

        fillEditField(periodsLayout, "总期数", "输入账单总期数不超过500期", "");
        fillEditField(nowPeriodLayout, "当前期数", "输入当前账单期数", "");
        fillEditField(remarkLayout, "备注", "备注不超过10个字", "");

        // The repay date and cycle rows are picked rather than typed, so taps on their text open
        // the pickers.
        repayDayLayout.findViewById(R.id.inputTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRepayDatePicker();
            }

        });
        repayCycleLayout.findViewById(R.id.inputTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRemindCyclePicker();
            }
        });
    }

    /**
     * Editing shows the 编辑账单 (edit bill) title with both save and delete. Creating shows 创建账单
     * (create bill) and hides delete; save is visible in both cases.
     */
    private void refreshTitleAndButtons() {
        if (presenter.isEditing()) {
            titleTv.setText("编辑账单");
            saveBtn.setVisibility(View.VISIBLE);
            deleteBtn.setVisibility(View.VISIBLE);
        } else {
            titleTv.setText("创建账单");
            saveBtn.setVisibility(View.VISIBLE);
            deleteBtn.setVisibility(View.GONE);
        }
        presenter.onEditClick();
    }

    /**
     * Opens a year-month-day picker within a range from today to ten years ahead. It preselects
     * the presenter's repay date when that parses as yyyy-MM-dd, and today otherwise.
     */
    public void showRepayDatePicker() {
        DateFormatUtils.hideKeyboard(this);

        Calendar selectedDate = Calendar.getInstance();
        Date defaultDate = DateFormatUtils2.parseDate(presenter.getRepayDateText(), "yyyy-MM-dd");
        if (defaultDate != null) {
            // Date.getYear counts from 1900, hence the addition; getMonth is zero-based like
            // Calendar.MONTH, so it passes through unchanged.
            selectedDate.set(Calendar.YEAR, defaultDate.getYear() + 1900);
            selectedDate.set(Calendar.MONTH, defaultDate.getMonth());
            selectedDate.set(Calendar.DAY_OF_MONTH, defaultDate.getDate());
        }
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        endDate.set(Calendar.YEAR, endDate.get(Calendar.YEAR) + 10);

        // The picker is built only once, so the preselected date and the range from this first
        // call stay in force on later opens.
        if (repayDatePicker == null) {
            repayDatePicker = new TimePickerBuilder(this, new OnPickerClickListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    // The chosen date lands in repayDayTv, which getBankName reads back for the
                    // presenter.
                    repayDayTv.setText(presenter.formatDate(date));
                }
            }).setType(new boolean[]{true, true, true, false, false, false})
                    .setTitleText("首次还款日期")
                    .setTitleColor(0xFF333333)
                    .setTitleSize(17)
                    .setBgColor(0xFFFFFFFF)
                    .setDividerColor(0xFFF6F6F6)
                    .setSubmitText("完成") //确定按钮文字
                    .setSubmitTextSize(15) //确定按钮文字大小
                    .setSubmitColor(0xFF0093ED) //确定按钮文字颜色
                    .setCancelColor(0xFF0093ED)
                    .setTextColorCenter(0xFFAFAFAF)
                    .setTextColorOut(0xFF000000)
                    .setLabels("年", "月", "日", "", "", "")
                    .setCyclic(false)
                    .setItemColor(0xFFCFCFCF)
                    .setDate(selectedDate)
                    .setRangeDate(startDate, endDate)
                    .setMaskColor(0x7b000000)
                    .setDecorView((ViewGroup) null)
                    .build();
        }
        repayDatePicker.show();
    }

    /**
     * Lets the user pick a repay cycle. The default option is the presenter's getRepayCycle2, or 1
     * when that is negative, and it is read only when the picker is first built.
     */
    public void showRemindCyclePicker() {
        DateFormatUtils.hideKeyboard(this);
        if (remindCyclePicker == null) {
            int defaultValue = presenter.getRepayCycle2() < 0 ? 1 : presenter.getRepayCycle2();
            remindCyclePicker = new DialogBuilder(this, new OnOptionsSelectListener() {

                @Override
                public void onOptionsSelect(int options1, int options2, int options3, View v) {
                    // options1 is the selected row index. The presenter maps it to a display name
                    // and to the value stored through setCycleIndex, which getPeriodCount later
                    // returns.
                    repayCycleTv.setText(presenter.cycleNameOf(options1));
                    presenter.setCycleIndex(presenter.cycleValueOf(options1));
                    // When the cycle counts as unset, both period fields are forced to 1 and
                    // locked; any other cycle unlocks them.
                    if (presenter.isCycleUnset()) {
                        periodsEt.setText("1");
                        nowPeriodEt.setText("1");
                    }
                    periodsEt.setEnabled(!presenter.isCycleUnset());
                    nowPeriodEt.setEnabled(!presenter.isCycleUnset());
                }
            }).setTitleText("选择提醒周期")
                    .setTitleColor(0xFF333333)
                    .setTitleSize(17)
                    .setSubmitText("完成")
                    .setSubmitTextSize(15)
                    .setButtonResId(0xFF0093ED)
                    .setTitleResId(0xFF0093ED)
                    .setOffset(20)
                    .setItemColor(0xFFCFCFCF)
                    .setSelectOption(defaultValue)
                    .setHeight(-1)
                    .setDividerColor(0xFFF6F6F6)
                    .setTextColorOut(0xFF000000)
                    .setTextColorCenter(0xFFAFAFAF)
                    .setCancelable(false)
                    .setLabels("", "", "")
                    .setMaskColor(0x7b000000)
                    .build();
            // Items are set only once, right after the build, because the null check skips this
            // block on later calls.
            remindCyclePicker.setItems(presenter.getCycleOptions());
        }
        remindCyclePicker.show();
    }

    @Override
    public void showProgress() {
        loanNameEt.setEnabled(presenter.isProductCodeUnset());
        fillInputText(loanNameLayout, presenter.getProductName2());
        fillTextValue(repayDayLayout, presenter.getRepayDateText());
        fillTextValue(repayCycleLayout, presenter.getRepayCycleText());
    }

    /**
     * Copies every presenter value into the form, turning empty values into blank text, and runs
     * toggleProSection to update the advanced section.
     */
    public void refreshData() {
        loanNameEt.setEnabled(presenter.isProductCodeUnset());
        toggleProSection();
        fillInputText(loanNameLayout, presenter.getProductName2());
        fillInputText(yourNameLayout, presenter.getHolder2());
        fillInputText(billMoneyLayout, presenter.getPaymentText());
        fillTextValue(repayDayLayout, presenter.getRepayDateText());
        fillTextValue(repayCycleLayout, presenter.getRepayCycleText());
        fillInputText(periodsLayout, presenter.getStageNumText());
        fillInputText(nowPeriodLayout, presenter.getCurrentNumText());
        fillInputText(remarkLayout, presenter.getDescriptionText());

        // When editing, logs an event carrying the product name under the key billid. Any
        // exception is printed, so tracking cannot stop the refresh.
        if (presenter.isEditing()) {
            try{
                if (presenter != null && presenter.getProductName2() != null){
                    HashMap<String , String > data = new HashMap<>();
                    data.put("billid",presenter.getProductName2());
                    EventTracker2.logEventWithSource("com.lanrovan.android.sdkloanlogin.page.SllEditLoanActivity","编辑账单",data);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tvReload) {
            //刷新当前账单
            presenter.loadFromServer(true);
        } else if (id == R.id.delete_btn) {//删除账单
            Analytics2.trackEvent("DETAIL_OTHERBILL_EDIT_DELETE");
            showDeleteDialog();
        } else if (id == R.id.save_btn) {//修改/保存账单

            presenter.onSave();
        } else if (id == R.id.back_iv) {//取消
            // The back arrow and the system back key both go to presenter.onAdvancedToggle rather
            // than finishing here.
            presenter.onAdvancedToggle();
        } else if (id == R.id.show_hide_pro_layout) {
            Analytics2.trackEvent("IMPORT_OTHERBILL_MORE_SET");
            toggleProSection();
        }
    }

    /**
     * Calls presenter.toggleAdvanced first. It then shows or hides selectFillLayout and sets the
     * toggle's label and right-hand icon from the presenter's resulting state.
     */
    public void toggleProSection() {
        presenter.toggleAdvanced();

        selectFillLayout.setVisibility(presenter.isAdvancedShown() ? View.VISIBLE : View.GONE);
        showHideProTv.setText(presenter.getAdvancedToggleText());
        showHideProTv.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(presenter.getAdvancedToggleIcon()), null);
    }

    @Override
    public void onBackPressed() {
        presenter.onAdvancedToggle();
    }

    @Override
    public void onDetailLoaded(SllManualLoanDetail sllManualLoanDetail) {
        //显示账单数据
        if (sllManualLoanDetail != null) {
            presenter.loadDetail(sllManualLoanDetail);
        }
        showDetail(sllManualLoanDetail);
    }

    @Override
    public void onDetailError(WacError error) {
        // A null error falls back to 未知错误 (unknown error).
        if (error == null) {
            showError("未知错误");
        } else {
            showError(error.getErrMsg());
        }
    }

    @Override
    public void hideProgress() {
        dataView.setVisibility(View.GONE);
        reloadTv.setVisibility(View.VISIBLE);
        reloadTv.setText(R.string.sll_is_refreshing_bill_list);
        reloadTv.setTextColor(getResources().getColor(R.color.sll_theme_red));
        reloadTv.setClickable(false);
        if (loadingAnimation == null) {
            // Index 1 of getCompoundDrawables is the top drawable, and the cast requires it to be
            // an AnimationDrawable on this first call.
            loadingAnimation = (AnimationDrawable) reloadTv.getCompoundDrawables()[1];
        } else {
            // Puts the cached animation back in case the failure icon replaced it.
            reloadTv.setCompoundDrawablesWithIntrinsicBounds(null, loadingAnimation, null, null);
        }

        loadingAnimation.start();
    }

    /**
     * Puts reloadTv into retry mode: tappable, dark text and the failure icon on top. Replacing
     * the top drawable is why hideProgress restores the cached animation. An empty message leaves
     * only the 点击重新加载 (tap to reload) line after the newline.
     */
    public void showError(String errMsg) {
        dataView.setVisibility(View.GONE);
        reloadTv.setVisibility(View.VISIBLE);
        reloadTv.setClickable(true);
        errMsg = StringUtils3.isEmpty(errMsg) ? "" : errMsg;
        reloadTv.setText(errMsg + "\n 点击重新加载");
        reloadTv.setTextColor(getResources().getColor(R.color.sll_black_deep));
        reloadTv.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.sll_fail_sad, 0, 0);
    }

    /**
     * A null detail becomes an error; otherwise the method reveals the form, stops the animation
     * and refills every field.
     */
    public void showDetail(SllManualLoanDetail sllManualLoanDetail) {

        if (sllManualLoanDetail == null) {
            showError("无数据");
            return;
        }
        dataView.setVisibility(View.VISIBLE);
        reloadTv.setVisibility(View.GONE);
        reloadTv.setClickable(false);
        // This relies on hideProgress having set loadingAnimation earlier. Clearing it makes the
        // next hideProgress read the drawable from reloadTv again.
        loadingAnimation.stop();
        loadingAnimation = null;
        refreshData();
    }

    @Override
    public void onBooleanResult(SllJsonBoolean sjb) {
        showMessage("创建成功");
        setResult(Activity.RESULT_OK);
        notifyListenerSuccess();
        onRetry();
    }

    @Override
    public void onSaveError(WacError error) {
        String errMsg = error.getErrMsg();
        showMessage((StringUtils3.isEmpty(errMsg) ? "未知错误" : errMsg) + ",请重试");
    }

    @Override
    public void onAccountIdLoaded(SllAccountIdData data) {
        showMessage("修改成功");
        Intent intent = new Intent();
        intent.putExtra("isHide", false);
        intent.putExtra("accountId", data.getAccountId());
        intent.putExtra("import_type", NumericConstants.FOUR);
        setResult(Activity.RESULT_OK, intent);
        notifyListenerSuccess();
        onRetry();
    }

    @Override
    public void onDeleteError(WacError error) {
        String errMsg = error.getErrMsg();
        showMessage((StringUtils3.isEmpty(errMsg) ? "未知错误" : errMsg) + ",请重试");
    }

    @Override
    public void onSaveResult(SllJsonBoolean sjb) {
        showMessage("删除成功");
        Intent intent = new Intent();
        intent.putExtra("isHide", true);
        setResult(Activity.RESULT_OK, intent);
        notifyListenerSuccess();
        onRetry();
    }

    @Override
    public void onNetworkError(WacError error) {
        String errMsg = error.getErrMsg();
        showMessage((StringUtils3.isEmpty(errMsg) ? "未知错误" : errMsg) + ",请重试");
    }

    @Override
    public void onRequestStart() {
        DateFormatUtils.hideKeyboard(this);
        LoadingDialogHelper2.show(this);
    }

    @Override
    public void onFinish() {
        LoadingDialogHelper2.dismiss(this);
    }


    /**
     * A null layout is ignored, and an empty label or hint leaves the existing text in place. The
     * value is always written, so passing an empty string clears the input.
     */
    private void fillEditField(View layout, String label, String hint, String value) {
        if (layout == null) {
            return;
        }
        TextView titleTv = (TextView) layout.findViewById(R.id.titleTv);
        EditText inputEt = (EditText) layout.findViewById(R.id.inputEt);
        if (titleTv != null && !StringUtils3.isEmpty(label)) {
            titleTv.setText(label);
        }
        if (inputEt != null && !StringUtils3.isEmpty(hint)) {
            inputEt.setHint(hint);
        }
        if (inputEt != null) {
            inputEt.setText(value);
        }
    }

    /**
     * Writes a value into the row's inputEt, with null or empty becoming blank text.
     */
    private void fillInputText(View layout, String value) {
        if (layout == null) {
            return;
        }
        EditText inputEt = (EditText) layout.findViewById(R.id.inputEt);
        if (inputEt != null) {
            inputEt.setText(StringUtils3.isEmpty(value) ? "" : value);
        }
    }

    /**
     * Unlike fillEditField, this writes the label even when it is empty; the value goes to the
     * row's inputTv.
     */
    private void fillTitledField(View layout, String label, String value) {
        if (layout == null) {
            return;
        }
        TextView labelTv = (TextView) layout.findViewById(R.id.titleTv);
        if (labelTv != null) {
            labelTv.setText(label);
        }
        fillTextValue(layout, value);
    }

    /**
     * Writes into the row's inputTv, with null or empty becoming blank. The layout itself must not
     * be null.
     */
    private void fillTextValue(View layout, String value) {
        TextView valueTv = (TextView) layout.findViewById(R.id.inputTv);
        if (valueTv != null) {
            valueTv.setText(StringUtils3.isEmpty(value) ? "" : value);
        }
    }

    @Override
    public String getLoanName() {
        return loanNameEt.getText().toString();
    }

    @Override
    public String getLoanAmount() {
        return yourNameEt.getText().toString();
    }

    @Override
    public String getRate() {
        return billMoneyEt.getText().toString();
    }

    @Override
    public String getBankName() {
        return repayDayTv.getText().toString();
    }

    @Override
    public int getPeriodCount() {
        return presenter.getCycleIndex();
    }

    @Override
    public String getCardNumber() {
        return periodsEt.getText().toString();
    }

    @Override
    public String getRemark() {
        return nowPeriodEt.getText().toString();
    }

    @Override
    public String getDate() {
        return remarkEt.getText().toString();
    }

    @Override
    public void onSubmitClicked() {
        if (discardDialog == null) {
            discardDialog = new ConfirmDialog3(this, "", "内容有修改，需要保存吗？", false);
        }
        discardDialog.setCancelable(true);
        discardDialog.setConfirmText("放弃修改");
        discardDialog.setCancelText("保存");
        discardDialog.setListener(new ConfirmDialog3.ConfirmListener() {
            @Override
            public void onCancel() {
                presenter.onSave();
            }

            @Override
            public void onConfirm() {
                onRetry();
            }
        });
        discardDialog.show();
    }

    /**
     * Confirming asks the presenter to delete the account; cancelling only closes the dialog.
     */
    public void showDeleteDialog() {

        if (deleteDialog == null) {
            deleteDialog = new ConfirmDialog3(this, "删除账单", "所有账单数据将会删除，确认删除账单？", false);
        }
        deleteDialog.setCancelable(true);
        deleteDialog.setConfirmText("确认删除");
        deleteDialog.setCancelText("取消");
        deleteDialog.setListener(new ConfirmDialog3.ConfirmListener() {
            @Override
            public void onConfirm() {
                presenter.deleteAccount();
            }

            @Override
            public void onCancel() {
                //do nothing
            }
        });
        deleteDialog.show();
    }


    public void getFocus(View v) {
        v.requestFocus();
    }

    @Override
    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean isValid() {
        return reloadTv.getVisibility() != View.VISIBLE;
    }

    /**
     * Fires the shared listener only once: it is cleared right after onSuccess, so a later success
     * or the list page's back arrow finds nothing to call.
     */
    public void notifyListenerSuccess() {
        SllListener listener = SllListenerHolder.getInstance().getListener();
        if (listener != null) {
            listener.onSuccess();
            SllListenerHolder.getInstance().setListener((SllListener) null);
        }
    }

    @Override
    public void onRetry() {
        DateFormatUtils.hideKeyboard(this);
        finish();
    }
}
