/*
 * Reuses the EmailLogin form to rebind an already bound mailbox: the address field is locked,
 * several parts of the form are hidden and a delete button is added. Deleting asks for
 * confirmation, removes the account keyed by the shown address, goes back, and broadcasts the
 * refresh action that EmailMgr listens for so its list is rebuilt.
 */
package com.jalvotra.creditcard;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.TextView;

import com.jalvotra.creditcard.data.EmailAccount;

/**
 * Description: 对已绑定的邮箱重新绑定
 */
public class EmailRebind extends EmailLogin implements View.OnClickListener {    

    public EmailRebind(Context context) {
        super(context);
    }
    
    @Override
    protected void initUI() {
        super.initUI();
        deleteButton.setVisibility(View.VISIBLE);
        deleteButton.setOnClickListener(this);
        // The address cannot be edited because the delete action uses it as the key.
        emailInput.setFocusable(false);
        emailInput.setEnabled(false);
        ((TextView)findViewById(R.id.tvBind)).setText(R.string.rebinding);
        findViewById(R.id.vHand).setVisibility(View.GONE);
        findViewById(R.id.tvQA).setVisibility(View.GONE);
        findViewById(R.id.llBottom1).setVisibility(View.GONE);
    }
    
    @Override
    public void onClick(View v) {
        // The base handler runs first for every click, so EmailLogin's own buttons keep working;
        // only tvDelete is added here.
        super.onClick(v);
        switch (v.getId()) {
        case R.id.tvDelete:
            new AlertDialog.Builder(getContext())
            .setTitle(R.string.alertDialogTitle)
            .setMessage(R.string.emailDeleteConfirm)
            .setNeutralButton(R.string.confirm, new DialogInterface.OnClickListener() {
                
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The account is deleted before the refresh broadcast, so the rebuilt list no
                    // longer includes it.
                    EmailAccount.delete(EmailAccount.class, emailInput.getText().toString());
                    performBack(); 
                    LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent("com.jalvotra.creditcard.EmailMgr.refresh"));
                }
            })
            .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                
                // Cancel only closes the dialog; nothing is deleted.
                @Override
                public void onClick(DialogInterface dialog, int which) {
                   
                }
            })
            .create().show();
            break;
        default:
            break;
        }
    }
}
