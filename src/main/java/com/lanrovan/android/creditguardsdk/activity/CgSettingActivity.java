/*
 * Shows one toggle for the minimum-repayment setting and keeps it in step with the server and the
 * local AppState flag. The toggle stays hidden until fetchMinRepay answers. A successful answer
 * shows the server value and stores it locally, while an error shows the locally stored value. A
 * click sends the opposite of the current value under a loading indicator, and the local value
 * flips only when the server confirms. Both request handles are held in fields, nulled in their
 * callbacks and cancelled in finish.
 */
package com.lanrovan.android.creditguardsdk.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckedTextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lanrovan.android.creditguardsdk.R;
import com.lanrovan.creditguard.protocol.result.CreditGuardListIsSetMinrepayResult;
import com.lanrovan.creditguard.protocol.result.CreditGuardListSetMinrepayResult;

import unnamed.AppState;
import unnamed.CgManager;
import unnamed.PageName;
import unnamed.RequestUtils;

@PageName(name = "CgSettingActivity")
public class CgSettingActivity extends CgBaseActivity {

    CheckedTextView lowestPayCheck;
    boolean lowestPayChecked;
    Request minRepayFetchRequest, minRepaySetRequest;

    @Override
    protected int getBackgroundColorRes() {
        return R.color.cg_gray_bg;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cg_act_setting);
        createBaseView();
        loadMinRepayState();
    }

    private void createBaseView() {
        lowestPayCheck = (CheckedTextView) findViewById(R.id.ckPayLowest);
        // A GONE view takes no clicks, so the toggle cannot be used before a value is loaded.
        lowestPayCheck.setVisibility(View.GONE);
        // The activity itself is the listener; onClick handles this id and passes any other view
        // to the base class.
        lowestPayCheck.setOnClickListener(this);
    }

    private void loadMinRepayState() {
        minRepayFetchRequest = CgManager.getApi().fetchMinRepay(new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                handleIsSetResult((CreditGuardListIsSetMinrepayResult) response);
            }

            public void handleIsSetResult(CreditGuardListIsSetMinrepayResult response) {
                // The field is cleared as soon as the answer arrives; the isFinishing check skips
                // view updates once the page is closing.
                minRepayFetchRequest = null;
                if (isFinishing()) {
                    return;
                }
                // A response with a non-success status changes nothing, so the toggle stays
                // hidden.
                if (response != null && RequestUtils.isSuccess(response.status)) {
                    lowestPayCheck.setVisibility(View.VISIBLE);
                    lowestPayChecked = response.isSet;
                    lowestPayCheck.setChecked(lowestPayChecked);
                    AppState.setMinRepay(lowestPayChecked);
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                minRepayFetchRequest = null;
                if (!isFinishing()) {
                    handleError(error);
                    lowestPayCheck.setVisibility(View.VISIBLE);
                    // Fall back to the locally saved setting
                    lowestPayChecked = AppState.isMinRepay();
                    lowestPayCheck.setChecked(lowestPayChecked);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ckPayLowest) {
            toggleLowestPay();
        } else {
            super.onClick(v);
        }
    }

    private void toggleLowestPay() {
        showDefaultLoading();
        // Sends the wanted new value without changing lowestPayChecked; for example, true sends
        // false, and the field becomes false only after a confirmed success.
        minRepaySetRequest = CgManager.getApi().setMinRepay(!lowestPayChecked, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                handleSetResult((CreditGuardListSetMinrepayResult) response);
            }

            public void handleSetResult(CreditGuardListSetMinrepayResult response) {
                minRepaySetRequest = null;
                if (isFinishing() || response == null) {
                    return;
                }
                dismissLoading();
                // The change needs both a success status and setResult true; otherwise the status
                // message, with cg_base_error as the fallback, is toasted and the toggle keeps its
                // state.
                if (RequestUtils.isSuccess(response.status) && response.setResult) {
                    lowestPayChecked = !lowestPayChecked;
                    lowestPayCheck.setChecked(lowestPayChecked);
                    AppState.setMinRepay(lowestPayChecked);
                } else {
                    String warningString = RequestUtils.getErrorMessage(response.status, R.string.cg_base_error);
                    CgManager.showToast(warningString);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                minRepaySetRequest = null;
                if (!isFinishing()) {
                    dismissLoading();
                    handleError(error);
                }
            }
        });
    }

    @Override
    public void finish() {
        // Cancels requests still in flight when the page closes; a request that has already
        // answered has nulled its field.
        super.finish();
        RequestUtils.cancel(minRepayFetchRequest);
        RequestUtils.cancel(minRepaySetRequest);
    }
}
