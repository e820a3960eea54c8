/*
 * Drives the screen for creating or editing one manually entered loan account, backed by a
 * ManualLoanModel that holds the current detail and a backup copy. Accessors turn the current
 * detail into display strings. onSave compares those strings with the view's fields, validates
 * each field into the backup, and then sends the backup through the add or edit request, depending
 * on whether the model holds an existing account. A detail must be set through initForImport or
 * loadDetail before the accessors or the save flow are used.
 */
package unnamed;

import com.android.volley.Response;
import com.lanrovan.android.sdkloanlogin.R;
import com.lanrovan.android.sdkloanlogin.vo.SllAccountIdData;
import com.lanrovan.android.sdkloanlogin.vo.SllJsonBoolean;
import com.lanrovan.android.sdkloanlogin.vo.SllManualLoan;
import com.lanrovan.android.sdkloanlogin.vo.SllManualLoanDetail;
import com.lanrovan.lib.wacvolley.toolbox.WacError;
import com.lanrovan.lib.wacvolley.toolbox.WacErrorListener;

import java.util.ArrayList;
import java.util.Date;

public class ManualLoanPresenter {

    private ManualLoanCallback view;
    private ManualLoanModel model;
    /**
     * -1 until initForImport or loadDetail sets it; isCycleUnset treats only 0 as unset.
     */
    private int cycleIndex = -1;

    public ManualLoanPresenter(ManualLoanCallback view, ManualLoanModel model) {
        this.view = view;
        this.model = model;
    }

    public ManualLoanPresenter(ManualLoanCallback view) {
        this(view, new ManualLoanModel());
    }

    public void resetModel() {
        model.refreshExisting();
    }

    public boolean isEditing() {
        return model.isExisting();
    }

    /**
     * A new import starts with a repay cycle of 1 and today's date in yyyy-MM-dd form.
     */
    public void initForImport(long accountId, String productCode, String productName) {
        model.createDetail(accountId, productCode, productName);
        model.getDetail().setRepayCycle(1);
        setCycleIndex(1);
        model.getDetail().setRepayDate(formatDate(new Date()));
    }

    /**
     * A null detail is still stored in the model, but cycleIndex keeps its previous value.
     */
    public void loadDetail(SllManualLoanDetail detail) {
        model.setDetail(detail);
        if (detail != null) {
            setCycleIndex(detail.getRepayCycle());
        }
    }

    // ------------ View Accessors ------------

    public boolean isProductCodeUnset(){
        // Only a product code of exactly "-1" counts as unset; an empty code reads as "" and does
        // not.
        return "-1".equals(getProductCodeOrEmpty());
    }

    private long getAccountId() {
        return model.getDetail().getId();
    }

    private String getProductCodeOrEmpty() {
        return StringUtils3.isEmpty(model.getDetail().getProductCode()) ? "" : model.getDetail().getProductCode();
    }

    public String getProductName2() {
        return StringUtils3.isEmpty(model.getDetail().getProductName()) ? "" : model.getDetail().getProductName();
    }

    public String getHolder2() {
        return StringUtils3.isEmpty(model.getDetail().getHolder()) ? "" : model.getDetail().getHolder();
    }

    public String getPaymentText() {
        // An empty payment reads as "0.0", which is the text hasChanges compares against the
        // view's field.
        return StringUtils3.isEmpty(model.getDetail().getPayment()) ? "0.0" :
                String.valueOf(model.getDetail().getPayment());
    }

    public String getRepayDateText() {
        return StringUtils3.isEmpty(model.getDetail().getRepayDate()) ? "" : model.getDetail().getRepayDate();
    }

    public int getRepayCycle2() { return model.getDetail().getRepayCycle(); }

    public String getRepayCycleText() { return RepaymentPeriods.getLabelForMonths(getRepayCycle2()); }

    public String getStageNumText() {
        // Counts of zero or less show as empty text, the same form validateStageNum and
        // validateCurrentNum turn back into 0.
        return model.getDetail().getStageNum() <= 0 ? "" : String.valueOf(model.getDetail().getStageNum());
    }

    public String getCurrentNumText() {
        return model.getDetail().getCurrentNum() <= 0 ? "" : String.valueOf(model.getDetail().getCurrentNum());
    }

    public String getDescriptionText() {
        return StringUtils3.isEmpty(model.getDetail().getDescription()) ? "" : model.getDetail().getDescription();
    }

    // ------------ Orchestration ------------

    public void onEditClick(){
        // An existing account is reloaded through loadFromServer without forcing, so a cached copy
        // may be used; a new one only gets showProgress.
        if (isEditing()) {
            loadFromServer(false);
        } else {
            view.showProgress();
        }
    }

    // ------------ Cycle Helpers ------------

    public void setCycleIndex(int cycleIndex) { this.cycleIndex = cycleIndex; }

    public int getCycleIndex() { return cycleIndex; }

    public int cycleValueOf(int index) { return RepaymentPeriods.getMonthsAt(index); }

    public String cycleNameOf(int index) { return RepaymentPeriods.getLabelAt(index); }

    public ArrayList<String> getCycleOptions() { return RepaymentPeriods.getPeriodLabels(); }

    // ------------ Save Flow ------------

    public void onSave(){
        // Each branch logs its analytics event before any check, so a save that is then rejected
        // is still tracked.
        if (isEditing()) {
            Analytics2.trackEvent("DETAIL_OTHERBILL_EDIT_SAVE");
        } else {
            Analytics2.trackEvent("IMPORT_OTHERBILL_SAVE");
        }
        // Nothing is validated or sent when every field still matches the current detail's display
        // text.
        if (!hasChanges()) {
            view.showMessage("您尚未做任何修改，无需保存");
            return;
        }
        if (!validateAll()) {
            return;
        }
        // Both branches send the backup that validateAll has just filled, not the detail the
        // accessors read.
        if (isEditing()) {
            updateAccount(model.getBackupDetail());
        } else {
            addAccount(model.getBackupDetail());
        }
    }

    public void onAdvancedToggle(){
        // Submission is requested only when the view reports valid input and at least one field
        // differs; otherwise onRetry is called.
        if (view.isValid() && hasChanges()) {
            view.onSubmitClicked();
        }else{
            view.onRetry();
        }
    }

    private boolean hasChanges() {
        // Compares each display string case-insensitively with the view field paired with it here,
        // and the cycle as an int. An empty stored payment reads "0.0", so an empty rate field
        // still counts as a change.
        return !getProductName2().equalsIgnoreCase(view.getLoanName()) ||
        !getHolder2().equalsIgnoreCase(view.getLoanAmount()) ||
        !getPaymentText().equalsIgnoreCase(view.getRate()) ||
        !getRepayDateText().equalsIgnoreCase(view.getBankName()) ||
        getRepayCycle2() != view.getPeriodCount() ||
        !getStageNumText().equalsIgnoreCase(view.getCardNumber()) ||
        !getCurrentNumText().equalsIgnoreCase(view.getRemark()) ||
        !getDescriptionText().equalsIgnoreCase(view.getDate());
    }

    private boolean validateAll() {
        // Work on backup copy
        model.saveBackup();
        return validateProductName() &&
                validateHolder() &&
                validatePayment() &&
                validateRepayDate() &&
                validateRepayCycle() &&
                validateStageNum() &&
                validateCurrentNum() &&
                validateDescription();
    }

    private boolean validateProductName() {
        String value = view.getLoanName();
        if (StringUtils3.isEmpty(value)) {
            view.showMessage("请填写账单名称");
            return false;
        }
        model.getBackupDetail().setProductName(value);
        return true;
    }

    private boolean validateHolder() {
        String value = view.getLoanAmount();
        if (StringUtils3.isEmpty(value)) {
            view.showMessage("请填写姓名");
            return false;
        }
        model.getBackupDetail().setHolder(value);
        return true;
    }

    /**
     * Unparseable input becomes 0 and fails the range check. Amounts from 100 to 10,000,000
     * inclusive are accepted and stored as the double's string, so "250" is saved as "250.0".
     */
    private boolean validatePayment() {
        double payment;
        try {
            payment = DecimalParser.parseDouble(view.getRate());
        } catch (Exception e) {
            e.printStackTrace();
            payment = 0d;
        }
        if (payment < 100 || payment > 10000000) {
            view.showMessage("请正确填写本期还款金额, 100～1000万");
            return false;
        }
        model.getBackupDetail().setPayment(String.valueOf(payment));
        return true;
    }

    private boolean validateRepayDate() {
        String value = view.getBankName();
        if (StringUtils3.isEmpty(value)) {
            view.showMessage("请填写还款日");
            return false;
        }
        model.getBackupDetail().setRepayDate(value);
        return true;
    }

    /**
     * The view's period count is stored as the cycle as it is; only a negative value is rejected.
     */
    private boolean validateRepayCycle() {
        int index = view.getPeriodCount();
        if (index < 0) {
            view.showMessage("请填写还款周期");
            return false;
        }
        model.getBackupDetail().setRepayCycle(index);
        return true;
    }

    /**
     * Empty input means no stage count and stores 0. Otherwise only 1 to 500 is accepted, and
     * non-numeric text becomes 0 and is rejected.
     */
    private boolean validateStageNum() {
        String value = view.getCardNumber();
        if (StringUtils3.isEmpty(value)) {
            model.getBackupDetail().setStageNum(0);
            return true;
        }
        int stageNum;
        try {
            stageNum = Integer.valueOf(value);
        } catch (Exception e) {
            e.printStackTrace();
            stageNum = 0;
        }
        if (stageNum <= 0 || stageNum > 500) {
            view.showMessage("请正确填写总期数, 最大500期");
            return false;
        }
        model.getBackupDetail().setStageNum(stageNum);
        return true;
    }

    /**
     * Depends on validateStageNum having run first, since the stage count is read back from the
     * backup. With 12 stages, 13 is rejected; with no stage count, only the 1 to 500 range
     * applies.
     */
    private boolean validateCurrentNum() {
        String value = view.getRemark();
        if (StringUtils3.isEmpty(value)) {
            model.getBackupDetail().setCurrentNum(0);
            return true;
        }
        int currentNum;
        try {
            currentNum = Integer.valueOf(value);
        } catch (Exception e) {
            e.printStackTrace();
            currentNum = 0;
        }
        int stageNum = model.getBackupDetail().getStageNum();
        if (currentNum <= 0 || currentNum > 500) {
            view.showMessage("请正确填写当前期数, 最大500期");
            return false;
        }
        if (stageNum > 0 && currentNum > stageNum) {
            view.showMessage("请正确填写当前期数, 不能超过总期数");
            return false;
        }
        model.getBackupDetail().setCurrentNum(currentNum);
        return true;
    }

    private boolean validateDescription() {
        String value = view.getDate();
        if (StringUtils3.isEmpty(value)) {
            model.getBackupDetail().setDescription("");
            return true;
        }
        model.getBackupDetail().setDescription(value);
        return true;
    }

    public String formatDate(Date date) { return DateFormatUtils2.formatDate(date, "yyyy-MM-dd"); }

    /**
     * The model's dirty flag is used as the visibility state of the advanced section, read by the
     * three methods below.
     */
    public void toggleAdvanced(){
        model.setDirty(!model.isDirty());
    }

    public boolean isAdvancedShown() { return model.isDirty(); }

    public String getAdvancedToggleText() {
        return model.isDirty() ? "收起高级配置" : "显示高级配置";
    }

    public int getAdvancedToggleIcon() {
        return model.isDirty() ? R.drawable.sll_icon_arrow_up : R.drawable.sll_icon_arrow_down;
    }

    public boolean isCycleUnset(){
        return getCycleIndex() == 0;
    }

    // ------------ Network Operations ------------

    public void loadFromServer(boolean forceRefresh) {
        // Only existing accounts are loaded. On success the loan's detail goes to onDetailLoaded;
        // on failure the error goes to onDetailError.
        if (!isEditing()) {
            return;
        }
        view.hideProgress();
        model.fetchLoan(getAccountId(), new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                handleLoan((SllManualLoan) response);
            }

            public void handleLoan(SllManualLoan loan) {
                view.onDetailLoaded(loan.getLoanDetail());
            }
        }, new WacErrorListener() {
            @Override
            public void onErrorResponse(WacError error) {
                view.onDetailError(error);
            }
        }, forceRefresh);
    }

    /**
     * A null detail is ignored without any view callback. Otherwise onRequestStart comes before
     * the request, and onFinish runs before both the result and the error callback.
     */
    public void addAccount(SllManualLoanDetail detail) {
        if (detail == null) {
            return;
        }
        view.onRequestStart();
        model.saveDetail(detail, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                handleResult((SllJsonBoolean) response);
            }

            public void handleResult(SllJsonBoolean success) {
                view.onFinish();
                view.onBooleanResult(success);
            }
        }, new WacErrorListener() {
            @Override
            public void onErrorResponse(WacError error) {
                view.onFinish();
                view.onSaveError(error);
            }
        }, NumericConstants.FOUR);
    }

    /**
     * Requires a positive id, so a detail that has never been saved is not sent as an edit. Errors
     * are reported through onDeleteError.
     */
    public void updateAccount(SllManualLoanDetail detail) {
        if (detail == null || detail.getId() <= 0) {
            return;
        }
        view.onRequestStart();
        model.createAccount(detail, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                handleAccountId((SllAccountIdData) response);
            }

            public void handleAccountId(SllAccountIdData data) {
                view.onFinish();
                view.onAccountIdLoaded(data);
            }
        }, new WacErrorListener() {
            @Override
            public void onErrorResponse(WacError error) {
                view.onFinish();
                view.onDeleteError(error);
            }
        });
    }

    /**
     * Uses the current detail's id, not the backup's; an id of zero or less returns without any
     * view callback.
     */
    public void deleteAccount() {
        long accountId = getAccountId();
        if (accountId <= 0) {
            return;
        }
        view.onRequestStart();
        model.removeLoan(accountId, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                handleResult((SllJsonBoolean) response);
            }

            public void handleResult(SllJsonBoolean success) {
                view.onFinish();
                view.onSaveResult(success);
            }
        }, new WacErrorListener() {
            @Override
            public void onErrorResponse(WacError error) {
                view.onFinish();
                view.onNetworkError(error);
            }
        }, NumericConstants.FOUR);
    }
}
