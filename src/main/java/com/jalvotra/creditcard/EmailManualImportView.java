/*
 * A manual e-mail import screen. initUI shows the address of the first account from EmailAccount's
 * email lookup and keeps that account. The import link opens EmailLogin with that account and auto
 * flag 1 through popTo, and back calls performBack.
 */
package com.jalvotra.creditcard;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.jalvotra.creditcard.data.EmailAccount;
import com.jalvotra.uiframe.BaseView;

public class EmailManualImportView extends BaseView implements
        View.OnClickListener {

    public EmailManualImportView(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.hand_download_data;
    }

    @Override
    protected void refresh() {
    }

    @Override
    protected void initUI() {
        super.initUI();
        findViewById(R.id.tvManualEmailImport).setOnClickListener(this);
        findViewById(R.id.ivBack).setOnClickListener(this);
        TextView emailTellTv = (TextView) findViewById(R.id.tvEmail);
        // Requires getLanrovanEmail() to return at least one account. The first one is shown here and
        // later handed to EmailLogin.
        email = EmailAccount.getLanrovanEmail().get(0);
        emailTellTv.setText(email.getEmail());

    }

    /**
     * Set only in initUI, so onClick depends on initUI having run first.
     */
    private EmailAccount email;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                performBack();
                break;
            case R.id.tvManualEmailImport:
                // The account handed over is the same one shown in tvEmail.
                EmailLogin view = new EmailLogin(getContext());
                view.setEmail(email);
                view.setAutoFlag(1);
                popTo(view);
                break;

            default:
                break;
        }
    }
}
