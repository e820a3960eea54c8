package com.jalvotra.creditcard;

import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvotra.creditcard.sms.MessageRecord;
import com.jalvotra.uiframe.BaseView;

import java.util.ArrayList;
import java.util.List;

/** The SMS the scan stored under one type (1: like a bank's, 2: not understood), under the given title. */
public class SmsListView extends BaseView {
    private String title;
    private int analyzeType;

    public SmsListView(Context context) {
        super(context);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setAnalyzeType(int analyzeType) {
        this.analyzeType = analyzeType;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.sms_list_view;
    }

    @Override
    protected void initUI() {
        super.initUI();
        ((TextView) findViewById(R.id.tvTitle)).setText(title);
        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performBack();
            }
        });
    }

    @Override
    protected void refresh() {
        List<String> bodies = new ArrayList<String>();
        for (MessageRecord record : MessageRecord.getAnnalyzeSms(analyzeType)) {
            bodies.add(record.getBody());
        }
        ListView list = (ListView) findViewById(R.id.lvSms);
        list.setEmptyView(findViewById(R.id.tvEmpty));
        list.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, bodies));
    }
}
