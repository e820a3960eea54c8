package com.lanrovan.android.loginregistersdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lanrovan.android.loginregistersdk.R;
import com.lanrovan.android.loginregistersdk.model.LrAccountResp;

import java.util.ArrayList;

import unnamed.AccountListener;
import unnamed.AccountListenerHolder;

/**
 * Lists the accounts of one phone number ("extra_key_accounts_input"); the one the user taps
 * goes to the listener that the opener registered.
 */
public class LrChooseAccountActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lr_choose_account_activity);
        final ArrayList<LrAccountResp> accounts = getIntent().getParcelableArrayListExtra("extra_key_accounts_input");
        ArrayList<String> names = new ArrayList<>();
        for (LrAccountResp account : accounts) {
            names.add(account.userName);
        }
        ListView list = (ListView) findViewById(R.id.lr_lv_accounts);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener((parent, view, position, id) -> {
            AccountListener listener = AccountListenerHolder.getInstance().getAccountListener();
            if (listener != null) {
                listener.onAccountResult(accounts.get(position));
            }
            finish();
        });
    }
}
