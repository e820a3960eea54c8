/*
 * Bank chooser variant that returns the picked bank to the caller instead of starting an import.
 * It loads the bank list from a cached BAANbkBankListResult and turns each entry into a
 * CreditNetBank. It falls back to EmailCache.getBanks() when loading fails or yields no banks. A
 * tapped row sets result 261 with "BANK_NAME" and "BANK_ID" extras and finishes the activity,
 * while the parent's onEventMainThread and onDestroyView still apply.
 */
package com.lanrovan.creditcardmgr.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lanrovan.creditcardmgr.R;
import com.lanrovan.creditcardmgr.vo.CreditNetBank;
import com.lanrovan.sdk.bindacc.protocol.result.BAANbkBankListResult;
import com.lanrovan.sdk.bindacc.protocol.vo.BAANbkBank;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppContext;
import unnamed.NetBankListAdapter;
import unnamed.CollectionHelper;
import unnamed.EmailCache;
import unnamed.Mapper;
import unnamed.BaasFileCache;
import unnamed.ResultSubscriber;

public class ChooseJustBankFragment extends ChooseBankFragment {
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup
        container,
                             Bundle savedInstanceState) {
        // Same setup as the parent's onCreateView, except the adapter is filled by loadBankList
        // rather than directly from EmailCache.
        View view = inflater.inflate(R.layout.choose_bank_list, container, false);
        bankListView = (ListView) view.findViewById(R.id.email_list);
        bankAdapter = new NetBankListAdapter(getActivity());
        bankListView.setAdapter(bankAdapter);
        bankListView.setOnItemClickListener(this);
        loadBankList();
        if (!AppContext.getEventBus().isRegistered(this)) {
            AppContext.getEventBus().register(this);
        }
        return view;
    }

    private void loadBankList() {
        // Reads the cached result stored under "BAANbkBankListResult", maps it to CreditNetBank
        // items and delivers the list to the subscriber. The adapter is filled only in onNext or
        // onError.
        BaasFileCache.loadFromCache(BAANbkBankListResult.class, "BAANbkBankListResult")
            .map(new Mapper<BAANbkBankListResult, List<CreditNetBank>>() {

                @Override
                public List<CreditNetBank> apply(BAANbkBankListResult baaNbkBanks) {
                    List<CreditNetBank> creditNetBanks = new ArrayList<CreditNetBank>();
                    // An empty or missing nbkBanks list yields an empty result, which onNext then
                    // replaces with the EmailCache banks.
                    if (!CollectionHelper.isEmpty(baaNbkBanks.nbkBanks)) {
                        for (BAANbkBank baaNbkBank : baaNbkBanks.nbkBanks) {
                            // 跳过 bankId 为 97 的银行
                            if (baaNbkBank.bankId != 97) {
                                CreditNetBank creditNetBank = toCreditNetBank(baaNbkBank);
                                creditNetBanks.add(creditNetBank);
                            }
                        }
                    }
                    return creditNetBanks;
                }
            })
            .subscribe(new ResultSubscriber<List<CreditNetBank>>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable throwable) {
                    // Any failure in loading or mapping falls back to the banks from EmailCache.
                    bankAdapter.setBanks(EmailCache.getBanks());
                }

                @Override
                public void onNext(List<CreditNetBank> creditNetBanks) {
                    // For example, a cached list whose only bank has id 97 maps to an empty list,
                    // so the fallback banks are shown.
                    if (!CollectionHelper.isEmpty(creditNetBanks)) {
                        bankAdapter.setBanks(creditNetBanks);
                    } else {
                        bankAdapter.setBanks(EmailCache.getBanks());
                    }
                }
            });
    }

    /**
     * Copies only bankId and bankName; the other CreditNetBank fields keep their defaults.
     */
    final CreditNetBank toCreditNetBank(BAANbkBank baaNbkBank) {
        CreditNetBank creditNetBank = new CreditNetBank();
        creditNetBank.bankId = baaNbkBank.bankId;
        creditNetBank.bankName = baaNbkBank.bankName;
        return creditNetBank;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Uses getItems rather than the parent's getBanks for both the bounds check and the
        // lookup.
        if (bankAdapter != null && position >= 0 && bankAdapter.getItems() != null &&
            position < bankAdapter.getItems().size()) {
            CreditNetBank creditNetBank = bankAdapter.getItems().get(position);
            Intent intent = new Intent();
            intent.putExtra("BANK_NAME", creditNetBank.bankName);
            intent.putExtra("BANK_ID", creditNetBank.bankId);
            // The caller receives result code 261 together with the bank name and id extras.
            getActivity().setResult(261, intent);
            getActivity().finish();
        }
    }
}
