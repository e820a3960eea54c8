package com.lanrovan.android.billimport.page.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.lanrovan.android.R;
import com.lanrovan.android.sdkloanlogin.listener.SllChooseLoanListener;
import com.lanrovan.android.sdkmanuallogin.SdkManualLoginNeutronService;
import com.lanrovan.android.sdkmanuallogin.listener.SmlChooseBankListener;

import de.greenrobot.event.EventBus;

import unnamed.DebouncedClickListener2;
import unnamed.LoanRouter;
import unnamed.SllListenerHolder;
import unnamed.SmlListenerHolder;
import unnamed.ValueHolder2;

/**
 * Hand entry: a credit card (bank first), a loan or a life bill. The extra manual_charge_type
 * ("loanList" or "lifeList") picks the tab shown first; without it the card tab shows. A card or
 * bill saved from a tab closes this page and the import hub, which reports the import.
 */
public class ManualChargeActivity extends FragmentActivity implements SmlChooseBankListener, SllChooseLoanListener {
    private TextView cardTab;
    private TextView loanTab;
    private TextView lifeTab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manual_charge);
        cardTab = (TextView) findViewById(R.id.manual_tab_card);
        loanTab = (TextView) findViewById(R.id.manual_tab_loan);
        lifeTab = (TextView) findViewById(R.id.manual_tab_life);
        findViewById(R.id.import_back_iv).setOnClickListener(new DebouncedClickListener2() {
            @Override
            public void onDebouncedClick(View v) {
                finish();
            }
        });
        View.OnClickListener tabs = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTab(v == loanTab ? "loanList" : v == lifeTab ? "lifeList" : "");
            }
        };
        cardTab.setOnClickListener(tabs);
        loanTab.setOnClickListener(tabs);
        lifeTab.setOnClickListener(tabs);
        SmlListenerHolder.getInstance().setChooseBankListener(this);
        SllListenerHolder.getInstance().setChooseLoanListener(this);
        String type = getIntent().getStringExtra("manual_charge_type");
        showTab(type == null ? "" : type);
    }

    private void showTab(String type) {
        Fragment fragment;
        if ("loanList".equals(type)) {
            fragment = LoanRouter.createLoanFragment();
        } else if ("lifeList".equals(type)) {
            fragment = LoanRouter.createLifeFragment();
        } else {
            fragment = new SdkManualLoginNeutronService().getChooseJustBankFragment(this, "", null);
        }
        cardTab.setSelected(fragment != null && "".equals(type));
        loanTab.setSelected("loanList".equals(type));
        lifeTab.setSelected("lifeList".equals(type));
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commitAllowingStateLoss();
    }

    @Override
    public void onSuccess() {
        EventBus.getDefault().post(new ValueHolder2(""));
        finish();
    }

    @Override
    public void onCancel() {
    }
}
