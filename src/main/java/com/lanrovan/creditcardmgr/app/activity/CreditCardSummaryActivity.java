/*
 * Shows a card-container fragment carrying a credit-interest object, fetching that object from the
 * network on a fresh start and reading it back from saved state after recreation. On a fresh
 * start, onCreate first shows the fragment with a null bean and then calls loadInterestData. That
 * method shows a loading dialog and, on success, replaces the fragment with one carrying the
 * loaded bean; both the success and error callbacks dismiss the dialog. The interestBean field is
 * shared by the response callback, onSaveInstanceState and the restore path.
 */
package com.lanrovan.creditcardmgr.app.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.android.volley.Response;
import com.lanrovan.creditcardmgr.R;
import com.lanrovan.creditcardmgr.app.fragment.CardContainerFragment;
import com.lanrovan.creditcardmgr.vo.CreditInterestBean;
import com.lanrovan.lib.wacvolley.toolbox.WacError;
import com.lanrovan.lib.wacvolley.toolbox.WacErrorListener;

import unnamed.ApiClient;
import unnamed.CreditCardApi;
import unnamed.ErrorHandler;
import unnamed.LoadingDialogHelper;

public class CreditCardSummaryActivity extends BaseFragmentActivity {
    /**
     * Stays null until the query succeeds or a saved bundle supplies it; it is saved under the
     * "arguments" key.
     */
    CreditInterestBean interestBean;
    View container;
    private Bundle pendingArgs = new Bundle();

    public boolean hasBackButton() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credit_card_summary);

        initViews();

        setupToolbar();

        // On recreation no request is sent, so if the bean had not loaded before state was saved,
        // the fragment is rebuilt with null and nothing fetches it again.
        if (savedInstanceState != null) {
            interestBean = (CreditInterestBean) savedInstanceState.getSerializable("arguments");
            showCardFragment(interestBean);
        } else {
            showCardFragment(null);
            loadInterestData();
        }

    }

    private void initViews() {
        container = findViewById(R.id.container);
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        // Only a non-null bean is put in the bundle, so a restore after a failed or unfinished
        // load reads null.
        if (interestBean != null) {
            if (null != interestBean)
                bundle.putSerializable("arguments", interestBean);
        }
        super.onSaveInstanceState(bundle);
    }

    /**
     * Each call builds a new CardContainerFragment and replaces the container's content, so the
     * null-bean fragment from onCreate is swapped out when data arrives.
     */
    private void showCardFragment(CreditInterestBean interestBean) {

        Bundle arguments = null;
        // A runtime exception while reading the intent extras is swallowed, and an empty bundle is
        // used instead.
        try {
            if (getIntent() != null)
                arguments = getIntent().getExtras();
        } catch (RuntimeException ignored) {
        }

        if (arguments == null)
            arguments = new Bundle();
        // The bean, possibly null, is added under credit_interest_object next to whatever extras
        // started the activity.
        arguments.putSerializable("credit_interest_object", interestBean);
        FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
        trans.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);

        Fragment fragment = new CardContainerFragment();
        fragment.setArguments(arguments);

        trans.replace(R.id.container, fragment);

        // The state-loss commit lets the replace go through even if the response lands after state
        // was saved; it is skipped while the activity is finishing.
        if (!isFinishing())
            trans.commitAllowingStateLoss();
    }

    private void setupToolbar() {
        getNavigator().setActionBarVisible(false);

    }


    @Override
    public boolean setItemTextColorRes(int viewId) {
        // There is no break, so the id always reaches super after the back press.
        switch (viewId) {
            case R.id.toolbar_back:
                onBackPressed();
        }
        return super.setItemTextColorRes(viewId);
    }


    private void loadInterestData() {
        LoadingDialogHelper.showLoading(this);

        // The response is cast straight to CreditInterestBean.
        CreditCardApi.getInstance(this).queryCreditInterest(new Response.Listener<Object>() {
            public void onResponse(Object res) {
                onInterestLoaded((CreditInterestBean) res);

            }

            public void onInterestLoaded(CreditInterestBean creditInterestBean) {
                interestBean = creditInterestBean;
                showCardFragment(interestBean);
                LoadingDialogHelper.dismissLoading(CreditCardSummaryActivity.this);
            }
        }, new WacErrorListener() {
            public void onErrorResponse(WacError err) {
                ErrorHandler.handle(CreditCardSummaryActivity.this, err);
                LoadingDialogHelper.dismissLoading(CreditCardSummaryActivity.this);
            }
        });
    }


}
