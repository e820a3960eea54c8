/*
 * Inflates the bb_parse_failed layout into this RelativeLayout and turns taps on its five buttons
 * into callbacks: four go to a ButtonClickListener and the manual-import button goes to a separate
 * ManualClickListener. Callers set the listeners with setOnBtnClick and setOnManualClick. They
 * choose the button set with showFinishState or showInterruptState, each of which leaves exactly
 * one of the finish and interrupt buttons visible and hides the other four.
 */
package com.lanrovan.sdk.billbase.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sdkbillimportbase.R;

public class BBParseFailedView extends RelativeLayout {
    TextView failedStatusDesc, failedStatusDesc2, importBankButton, changeEmailButton;
    View finishButton, interruptButton, importManualButton;
    public ButtonClickListener buttonClickListener;
    public ManualClickListener manualClickListener;

    public BBParseFailedView(Context context) {
        this(context, null);
    }

    public BBParseFailedView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BBParseFailedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // attachToRoot is true, so the inflated children become children of this view; the
        // findViewById lookups below only find them because they run after this call.
        LayoutInflater.from(context).inflate(R.layout.bb_parse_failed, this, true);
        importBankButton = (TextView) findViewById(R.id.import_bank_btn);
        changeEmailButton = (TextView) findViewById(R.id.change_email);
        finishButton = findViewById(R.id.finish_btn);
        interruptButton = findViewById(R.id.interrupt_btn);
        importManualButton = findViewById(R.id.import_manual_btn);

        failedStatusDesc = (TextView) findViewById(R.id.failed_status_decs);
        failedStatusDesc2 = (TextView) findViewById(R.id.failed_status_decs_2);
        // None of these handlers checks for null, so setOnBtnClick must be called before any of
        // the four buttons can be tapped, or the tap throws a NullPointerException.
        importBankButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                buttonClickListener.onImportBank();
            }
        });
        changeEmailButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                buttonClickListener.onChangeEmail();
            }
        });
        finishButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                buttonClickListener.onFinish();
            }
        });
        interruptButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                buttonClickListener.onInterrupt();
            }
        });
        // This button reports through manualClickListener, which is set separately by
        // setOnManualClick and, like the other listener, must be set before a tap.
        importManualButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                manualClickListener.onManualImport();
            }
        });
    }

    /**
     * Leaves only the finish button visible; nothing in this class makes the import, change-email
     * or manual buttons visible again, so they stay hidden after this call.
     */
    public void showFinishState() {
        importBankButton.setVisibility(RelativeLayout.GONE);
        changeEmailButton.setVisibility(RelativeLayout.GONE);
        finishButton.setVisibility(RelativeLayout.VISIBLE);
        interruptButton.setVisibility(RelativeLayout.GONE);
        importManualButton.setVisibility(RelativeLayout.GONE);
    }

    /**
     * Same as showFinishState, but the interrupt button is the one left visible.
     */
    public void showInterruptState(){
        importBankButton.setVisibility(RelativeLayout.GONE);
        changeEmailButton.setVisibility(RelativeLayout.GONE);
        finishButton.setVisibility(RelativeLayout.GONE);
        interruptButton.setVisibility(RelativeLayout.VISIBLE);
        importManualButton.setVisibility(RelativeLayout.GONE);
    }


    public void setOnBtnClick(ButtonClickListener buttonClickListener) {
        this.buttonClickListener = buttonClickListener;
    }

    public interface ButtonClickListener {
        void onImportBank();

        void onChangeEmail();

        void onFinish();
        void onInterrupt();
    }

    public void setOnManualClick(ManualClickListener manualClickListener) {
        this.manualClickListener = manualClickListener;
    }

    public interface ManualClickListener {
        void onManualImport();
    }
}
