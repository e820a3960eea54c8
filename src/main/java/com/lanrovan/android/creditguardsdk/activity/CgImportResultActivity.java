/*
 * Shows the outcome of a bill import as a dialog and closes the page once that dialog goes away.
 * onCreate first reports any entry id left in the static pendingEntryId to the host. It then reads
 * the "ekFromId" and "extra_result" extras, and a missing intent or source id ends the page with
 * an error toast. The source id picks between a one-button dialog and a two-button dialog whose
 * choices lead to the main page, back to the bank-adding page, or just close. The dialog is held
 * in resultDialog and released through dismissDialog, which onDestroy also calls.
 */
package com.lanrovan.android.creditguardsdk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.lanrovan.android.creditguardsdk.R;

import unnamed.CgManager;
import unnamed.CgNavigator;
import unnamed.OnChoiceListener;
import unnamed.OnConfirmListener;
import unnamed.PageName;
import unnamed.ResultDialog;

@PageName(name = "CgImportResultActivity")
public class CgImportResultActivity extends Activity {

    private ResultDialog resultDialog;
    // 1: single-button result dialog, 3: opened from the more-bank page
    private int fromId = 1;

    // Set by CgMoreBankActivity before this page opens, consumed once in onCreate
    public static long pendingEntryId = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (pendingEntryId != -1) {
            CgManager.getHost().onEntryImported(pendingEntryId);
            // Resetting to -1 right after the host call means each stored id is reported once, so
            // a later creation of this page does not report the same import again.
            pendingEntryId = -1;
        }

        Intent intent = getIntent();
        if (intent == null) {
            CgManager.showToast(R.string.cg_base_error);
            finish();
        } else {
            int from = intent.getIntExtra("ekFromId", -1);
            // -1 is the default for an absent extra and is treated as an unusable request; a value
            // of 3, as CgMoreBankActivity sends, selects the two-button dialog.
            if (from == -1) {
                CgManager.showToast(R.string.cg_base_error);
                finish();
            } else {
                fromId = from;
                showResult(intent.getBooleanExtra("extra_result", false));
            }
        }
    }

    private void showResult(boolean result) {
        // A dialog is built only when none is on screen, so a repeat call while one shows does
        // nothing; the listener is attached after showDialogByFrom because that call is what
        // assigns resultDialog.
        if (resultDialog == null || !resultDialog.isShowing()) {
            showDialogByFrom(result);
            // Any dismissal, by a button or otherwise, finishes the activity, so the page lives
            // only as long as its dialog.
            resultDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    CgImportResultActivity.this.finish();
                }
            });
        }
    }

    private void showDialogByFrom(boolean result) {
        if (fromId == 1) {
            showSingleButtonDialog(result);
        } else if (fromId == 3) {
            showTwoButtonDialog(result);
        }
    }

    /**
     * The success flag only chooses the message and icon; in both cases the single button opens
     * the main page.
     */
    private void showSingleButtonDialog(boolean result) {
        resultDialog = new ResultDialog(this, true);
        resultDialog.show();
        if (result) {
            resultDialog.setMessage(R.string.cg_bill_imp_suc, R.drawable.cg_icon_right_round);
        } else {
            resultDialog.setMessage(R.string.cg_bill_imp_fai, R.drawable.cg_icon_error_round);
        }
        resultDialog.setConfirmText(getString(R.string.cg_get_it));
        resultDialog.setOnConfirmListener(new OnConfirmListener() {
            @Override
            public void onConfirm() {
                CgNavigator.openMain((Context) CgImportResultActivity.this);
            }
        });
    }

    /**
     * On success the positive choice opens the main page; on failure it reopens the bank-adding
     * page with source id 3, the same value that page passes as "ekFromId" when it starts an
     * import.
     */
    private void showTwoButtonDialog(boolean result) {
        resultDialog = new ResultDialog(this);
        resultDialog.show();
        if (result) {
            resultDialog.setMessage(R.string.cg_bill_imp_suc, R.drawable.cg_icon_right_round);
            resultDialog.setNegativeText(R.string.cg_next_time);
            resultDialog.setPositiveText(R.string.cg_add_right_now);
            resultDialog.setOnChoiceListener(new OnChoiceListener() {
                @Override
                public void onPositive() {
                    // Dismissing first fires the listener set in showResult, which finishes this
                    // page, so it closes as the next page opens.
                    dismissDialog();
                    CgNavigator.openMain((Context) CgImportResultActivity.this);
                }

                @Override
                public void onNegative() {
                    dismissDialog();
                }
            });
        } else {
            resultDialog.setMessage(R.string.cg_bill_imp_fai, R.drawable.cg_icon_error_round);
            resultDialog.setNegativeText(R.string.cg_cancel);
            resultDialog.setPositiveText(R.string.cg_change_try_again);
            resultDialog.setOnChoiceListener(new OnChoiceListener() {
                @Override
                public void onPositive() {
                    dismissDialog();
                    CgNavigator.openMoreBank(CgImportResultActivity.this, 3);
                }

                @Override
                public void onNegative() {
                    dismissDialog();
                }
            });
        }
    }

    /**
     * Can run more than once: the checks skip a dialog that is absent or already hidden, and
     * nulling the field lets showResult build a new one.
     */
    public void dismissDialog() {
        if (resultDialog != null && resultDialog.isShowing()) {
            resultDialog.dismiss();
        }
        resultDialog = null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes a dialog that is still visible before the window it belongs to is destroyed.
        dismissDialog();
    }
}
