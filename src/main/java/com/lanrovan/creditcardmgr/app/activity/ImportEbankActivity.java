/*
 * Shows a bank picker for e-bank import. On create it sets up the toolbar and, only for a
 * logged-in user, places a ChooseBankFragment in the import_mail container. Every activity result
 * is then forwarded to that fragment.
 */
package com.lanrovan.creditcardmgr.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.lanrovan.creditcardmgr.R;
import com.lanrovan.creditcardmgr.app.fragment.ChooseBankFragment;

import unnamed.ExtraKeys;
import unnamed.UserManager;

public class ImportEbankActivity extends BaseFragmentActivity {
    private ChooseBankFragment bankFragment;
    public boolean useCustomToolbar() {
        return true;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_import_mail);
        initToolbar();
        if (UserManager.getInstance().isLoggedIn()) {
            showBankList();
        }
    }
    
    private void showBankList() {
        bankFragment = new ChooseBankFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Uses replace rather than add, so a repeat call still leaves a single fragment in the
        // container.
        transaction.replace(R.id.import_mail, bankFragment);
        transaction.commitAllowingStateLoss();
    }
    
    private void initToolbar() {
        //设置标题
        getNavigator().setLeftItem(R.id.navigateView, 0, R.drawable.btn_back);
        getNavigator().setTitleRes(R.string.ebank_title, R.color.globalTxtBlack);
        getNavigator().setRightItem(R.id.action_next, R.string.next, 0);
        getNavigator().setItemBackgroundRes(R.color.white);
        
        // The skip item appears only when the caller passes KEY_SHOW_SKIP; pressing it returns
        // RESULT_SKIP.
        if (getIntent().getBooleanExtra(ExtraKeys.KEY_SHOW_SKIP, false)) {
            getNavigator().setRightItemWithText(R.id.action_import_mail, "跳过", 0);
        }
    }


    
    /**
     * Acts on the pressed toolbar item id: the navigate item behaves like back, and the skip item
     * finishes with RESULT_SKIP. The base handling runs afterwards in either case, and its return
     * value is passed on.
     */
    @Override
    public boolean setItemTextColorRes(int menuId) {
        if (R.id.navigateView ==  menuId) {
            onBackPressed();
        } else if (menuId == R.id.action_import_mail) {
            setResult(ExtraKeys.RESULT_SKIP);
            finish();
        }
        return  super.setItemTextColorRes(menuId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        bankFragment.onActivityResult(requestCode, resultCode, data);
    }
}
