/*
 * Two-way contract for a manual loan screen. One group reports request start, the loaded account
 * id and detail, save and boolean results, four error kinds and finish; the rest show messages and
 * progress, supply the entered values as strings (the period count as an int) and handle submit,
 * validity and retry.
 */
package unnamed;

import com.lanrovan.android.sdkloanlogin.vo.SllAccountIdData;
import com.lanrovan.android.sdkloanlogin.vo.SllJsonBoolean;
import com.lanrovan.android.sdkloanlogin.vo.SllManualLoanDetail;
import com.lanrovan.lib.wacvolley.toolbox.WacError;

public interface ManualLoanCallback {

    void onRequestStart();
    void onAccountIdLoaded(SllAccountIdData data);
    void onDetailLoaded(SllManualLoanDetail data);
    void onSaveResult(SllJsonBoolean data);
    void onBooleanResult(SllJsonBoolean data);
    void onNetworkError(WacError error);
    void onSaveError(WacError error);
    void onDeleteError(WacError error);
    void onDetailError(WacError error);
    void onFinish();

    void showMessage(String message);
    void showProgress();
    void hideProgress();

    String getLoanName();
    String getLoanAmount();
    String getRate();
    String getBankName();
    int getPeriodCount();
    String getCardNumber();
    String getRemark();
    String getDate();
    void onSubmitClicked();
    boolean isValid();
    void onRetry();
}
