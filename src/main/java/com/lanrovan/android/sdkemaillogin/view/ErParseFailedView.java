package com.lanrovan.android.sdkemaillogin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrovan.android.sdkemaillogin.R;

/**
 * Result panel of a mailbox import that brought no bills: why, and where to go next (online bank,
 * another mailbox, hand entry).
 */
public class ErParseFailedView extends ErParseBaseView {
    TextView statusTitle, statusDesc;
    OnBtnClickListener btnClickListener;
    OnManualClickListener manualClickListener;

    public ErParseFailedView(Context context) {
        this(context, null);
    }

    public ErParseFailedView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ErParseFailedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.er_parse_failed_view, this, true);
        banner = (ImageView) findViewById(R.id.banner);
        bannerLy = (LinearLayout) findViewById(R.id.banner_ly);
        statusTitle = (TextView) findViewById(R.id.failed_status_decs);
        statusDesc = (TextView) findViewById(R.id.failed_status_decs_2);
        findViewById(R.id.import_bank_btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                btnClickListener.onPrimaryClick();
            }
        });
        findViewById(R.id.change_email).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                btnClickListener.onSecondaryClick();
            }
        });
        findViewById(R.id.import_manual_btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                manualClickListener.onManualClick();
            }
        });
    }

    public void showErrorResult() {
        show(R.string.er_parse_error_title, R.string.er_parse_error_desc);
    }

    public void showLoseResult() {
        show(R.string.er_parse_lose_title, R.string.er_parse_lose_desc);
    }

    public void showZeroIncrement() {
        show(R.string.er_parse_zero_title, R.string.er_parse_zero_desc);
    }

    private void show(int title, int desc) {
        statusTitle.setText(title);
        statusDesc.setText(desc);
    }

    public void setOnBtnClick(OnBtnClickListener listener) {
        this.btnClickListener = listener;
    }

    public void setOnManualClick(OnManualClickListener listener) {
        this.manualClickListener = listener;
    }

    public interface OnBtnClickListener {
        void onPrimaryClick();

        void onSecondaryClick();

        void onTertiaryClick();
    }

    public interface OnManualClickListener {
        void onManualClick();
    }
}
