/*
 * Shows the outcome of a bill parse. The success view is shown when the "shb_result" extra is
 * present, and the failure view when it is missing. Back and Try Again only finish, which leaves
 * the default result, so ShbImportActivity just closes its photo dialog. OK, and any response from
 * the manual-input popup, go through finishWithSuccess. That sets result 258 so the import screen
 * closes as well, then notifies the ParseCallbackHolder callback.
 */
package com.lanrovan.android.sdkhuabeiimport.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.sdkhuabeilogin.R;
import com.lanrovan.android.sdkhuabeiimport.data.ShbBilltatus;
import com.lanrovan.android.sdkhuabeiimport.view.ShbParseFailView;
import com.lanrovan.android.sdkhuabeiimport.view.ShbParseSuccView;

import unnamed.JsonText;
import unnamed.ManualLoanInputPopup;
import unnamed.ParseCallbackHolder;
import unnamed.ParseResultView;

public class ShbParseResultActivity extends ShbBaseActivity implements ParseResultView {
    private ShbParseSuccView successView;
    private ShbParseFailView failView;
    private ShbBilltatus result;

    private ImageView backButton;
    private TextView okButton,tryAgainButton,manualButton;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shb_activity_parse_result);
        successView = (ShbParseSuccView) findViewById(R.id.shb_parse_succview);
        failView = (ShbParseFailView) findViewById(R.id.shb_parse_failview);
        backButton= (ImageView) findViewById(R.id.shb_action_back);
        // These buttons are looked up inside each subview, so the layout must include all of them
        // even though one view is always hidden.
        okButton = (TextView) successView.findViewById(R.id.shb_ok);
        tryAgainButton= (TextView) failView.findViewById(R.id.shb_try_again);
        manualButton= (TextView) failView.findViewById(R.id.shb_manual);

        // This is null when openResultPage was called with a null status, such as on cancel.
        result = (ShbBilltatus) getIntent().getSerializableExtra("shb_result");
        if (result != null) { showSuccess(result); }
        else {showFailure(); }

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                finish();
            }
        });

        // Unlike finishWithSuccess, this sets no result code, so the caller gets the default
        // RESULT_CANCELED and stays open for another attempt.
        tryAgainButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                finish();
            }
        });

        manualButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                startManualInput();
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                finishWithSuccess();
            }
        });
    }

    public void showSuccess(ShbBilltatus status) {
        successView.setVisibility(View.VISIBLE);
        failView.setVisibility(View.GONE);
        successView.showBillStatus(status);
    }

    public void showFailure() {
        successView.setVisibility(View.GONE);
        failView.setVisibility(View.VISIBLE);
    }

    ManualLoanInputPopup presenter;

    /**
     * The popup is created lazily, as in ShbImportActivity. Here any response ends the flow
     * through retryImport.
     */
    public void startManualInput() {
        if (presenter == null) {
            presenter = new ManualLoanInputPopup(this);
            presenter.setResponseListener(new Response.Listener<JsonText>() {
                @Override
                public void onResponse(JsonText response) {
                    retryImport();
                }
            });
        }
        presenter.show2();
    }

    public void retryImport() {
        finishWithSuccess();
    }

    private void finishWithSuccess() {
        // 258 tells ShbImportActivity to finish as well
        setResult(258);
        finish();
        // The callback runs after finish() has been requested, matching the order in
        // ShbImportActivity.onImportSuccess.
        if (ParseCallbackHolder.getInstance().getCallback() != null) {
            ParseCallbackHolder.getInstance().getCallback().onImportFinished();
        }
    }

}
