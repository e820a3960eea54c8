package com.jalvotra.creditcard;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.TextView;

import com.jalvotra.creditcard.sms.JalvotraHandlerProvider;
import com.jalvotra.creditcard.sms.SmsParserHandler;
import com.jalvotra.creditcard.sms.SmsRegexGenerator;
import com.jalvotra.smsservice.parser.SmsScanListener;
import com.jalvotra.smsservice.parser.SmsScanner;
import com.jalvotra.uiframe.BaseView;

import java.util.ArrayList;

/** Scans the inbox again (the mailbox page cleared what the last scans stored) and tells how many bank SMS it read. */
public class SmsScanView extends BaseView implements SmsScanListener {

    public SmsScanView(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.sms_scan_view;
    }

    @Override
    public ArrayList getSmsList() {
        return JalvotraHandlerProvider.querySmsList(getContext().getApplicationContext());
    }

    @Override
    protected void initUI() {
        super.initUI();
        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performBack();
            }
        });
        new SmsScanner(new SmsRegexGenerator(), new SmsParserHandler()).start(getContext(), this,
                new SmsScanner.Callback() {
                    @Override
                    public void onScanFinished(int handled) {
                        ((TextView) findViewById(R.id.tvScanStatus)).setText(
                                getContext().getString(R.string.smsScanDone, handled));
                        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(
                                new Intent("com.jalvotra.creditcard.EmailMgr.refresh"));
                    }
                });
    }

    @Override
    protected void refresh() {
    }
}
