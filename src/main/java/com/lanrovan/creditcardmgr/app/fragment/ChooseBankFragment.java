/*
 * Lists net banks from EmailCache in a ListView and starts an import for the tapped bank, then
 * follows up on that import's result. A bank with id 0 starts the other-bank import flow; any
 * other id starts a bank import with request code REQUEST_BANK_IMPORT, whose result
 * onActivityResult turns into a BankSdkStatusActivity launch. Between onCreateView and
 * onDestroyView the fragment is registered on the app event bus, so EmailResultEvent can close the
 * activity. ChooseJustBankFragment subclasses it and reuses its fields, event handling and
 * unregistration.
 */
package com.lanrovan.creditcardmgr.app.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lanrovan.creditcardmgr.R;
import com.lanrovan.creditcardmgr.app.activity.BankSdkStatusActivity;
import com.lanrovan.creditcardmgr.vo.CreditNetBank;

import unnamed.Analytics;
import unnamed.AppContext;
import unnamed.NetBankListAdapter;
import unnamed.EmailCache;
import unnamed.EmailResultEvent;
import unnamed.ExtraKeys;
import unnamed.Logger;

public class ChooseBankFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    /**
     * Protected so subclasses can build their own list and adapter into the same fields.
     */
    protected ListView bankListView;
    protected NetBankListAdapter bankAdapter;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.choose_bank_list, container, false);
        bankListView = (ListView) view.findViewById(R.id.email_list);
        bankAdapter = new NetBankListAdapter(getActivity());
        bankListView.setAdapter(bankAdapter);
        bankListView.setOnItemClickListener(this);
        bankAdapter.setBanks(EmailCache.getBanks());
        // The check avoids registering twice if the view is recreated while the fragment is still
        // registered.
        if (!AppContext.getEventBus().isRegistered(this)) {
            AppContext.getEventBus().register(this);
        }
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Bounds check against the adapter's list so a stale position cannot index past it. Clicks
        // outside the range do nothing and are not logged.
        if (bankAdapter != null && position >= 0 && bankAdapter.getBanks() != null &&
            position < bankAdapter.getBanks().size()) {
            CreditNetBank creditNetBank = bankAdapter.getBanks().get(position);
            if (creditNetBank.bankId == 0) {
                ExtraKeys.startOtherBankImport(getActivity());
            } else {
                ExtraKeys.startBankImport(getActivity(), creditNetBank.bankId, ExtraKeys.REQUEST_BANK_IMPORT);
            }
            // Logged in both branches, with the bank id as a string.
            Analytics.logEvent("SELECT_NETBANK", "" + creditNetBank.bankId);
        }
    }

    /**
     * Called by the event bus while the fragment is registered. Status -1 finishes with RESULT_OK,
     * status 0 finishes without setting a result, and any other status is ignored.
     */
    public void onEventMainThread(EmailResultEvent emailResultEvent) {
        if (emailResultEvent != null) {
            if (emailResultEvent.getStatus() == -1) {
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            } else if (emailResultEvent.getStatus() == 0) {
                getActivity().finish();
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Mirrors the registration in onCreateView so the bus stops delivering events once the
        // view is gone.
        if (AppContext.getEventBus().isRegistered(this)) {
            AppContext.getEventBus().unregister(this);
        }

        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.log("checkANR", "onActivityResult");
        if (requestCode == ExtraKeys.REQUEST_BANK_IMPORT && resultCode == Activity.RESULT_OK && data != null) {
            // -1 marks failure. A missing or non-numeric "ekNbkEntryId" extra makes parseLong
            // throw, which leaves -1, so the import-error message is shown instead of the status
            // screen.
            long entryId = -1;
            try {
                String extraString = data.getStringExtra("ekNbkEntryId");
                entryId = Long.parseLong(extraString);
            } catch (NumberFormatException e) {
            }

            if (entryId == -1) {
                AppContext.showMessage("导入有误,请重新再试试");
            } else {
                Intent intent = new Intent(getActivity(), BankSdkStatusActivity.class);
                intent.putExtra(BankSdkStatusActivity.entryIdKey, entryId);
                intent.putExtra(BankSdkStatusActivity.comeFromCreditKey, true);
                startActivity(intent);
            }
        }

    }
}
