/*
 * Lists the banks the user can contact, built from locally stored contact rows and, when logged
 * in, a server bank list. Server entries are kept only if a local contact row has the same bank
 * id, then local rows with no server match are added as stubs carrying just id and name. The
 * adapter is given this activity, and the static accessors expose the list and its two counts;
 * tapping an item opens the detail screen for that bank name.
 */
package com.lanrovan.creditcardmgr.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.Response;
import com.lanrovan.creditcardmgr.R;
import com.lanrovan.creditcardmgr.vo.ListData.ListNewBankInfoBean;
import com.lanrovan.creditcardmgr.vo.NewBankInfoBean;
import com.lanrovan.creditcardmgr.vo.dbean.DBeanBankContactInfo;
import com.lanrovan.lib.wacvolley.toolbox.WacError;
import com.lanrovan.lib.wacvolley.toolbox.WacErrorListener;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiClient2;
import unnamed.AppContext;
import unnamed.BankContactAdapter;
import unnamed.CollectionUtils;
import unnamed.LoadingDialogHelper;
import unnamed.UserManager;

public class BankContactActivity extends BaseActivity {
    ListView listView;
    private List<NewBankInfoBean> banks = new ArrayList<>();
    private BankContactAdapter adapter;
    private int matchedCount;
    private int unmatchedCount;

    /**
     * banks holds matched server entries first and stub entries after them, so matchedCount is the
     * index where the second group starts and unmatchedCount its length.
     */
    public static List getBanks(BankContactActivity bankContactActivity) {
        return bankContactActivity.banks;
    }


    public static int getMatchedCount(BankContactActivity bankContactActivity) {
        return bankContactActivity.matchedCount;
    }

    public static int getUnmatchedCount(BankContactActivity bankContactActivity) {
        return bankContactActivity.unmatchedCount;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_contact);
        listView = (ListView) findViewById(R.id.list_rank);

        initContent();
    }

    public void initContent() {

        initToolbar();
        // The loading dialog is dismissed in fillBankList, which runs on the logged-out path and
        // on both the success and error paths of the request.
        LoadingDialogHelper.showLoading(this);//开启加载进度条
        if(UserManager.getInstance().isLoggedIn()){
            requestBanks();
        } else {
            fillBankList(null);
        }


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                int pos = adapterView.getAdapter().getItemViewType(i);
                if (pos != 1 || pos != 3) {
                    // The bank name is the key the detail screen uses to query its contact rows.
                    NewBankInfoBean dBean = (NewBankInfoBean) adapterView.getAdapter().getItem(i);
                    if (dBean != null) {
                        Intent intent = new Intent(BankContactActivity.this, BankContactDetailActivity.class);
                        intent.putExtra("bank_name", dBean.bankName);
                        startActivity(intent);
                    }
                }
            }
        });
    }

    /**
     * Example: server ids 1, 2, 2 and local rows with ids 2, 3, 3 give banks [2 from the server, 3
     * as a stub], matchedCount 1 and unmatchedCount 1; id 1 is dropped for lack of a local row,
     * and the shared added set removes repeats in both lists. Entries are appended to banks
     * without clearing it first.
     */
    private void fillBankList(List<NewBankInfoBean> bankInfoBeanList){
        SparseBooleanArray added = new SparseBooleanArray();
        SparseBooleanArray contacted = new SparseBooleanArray();

        List<DBeanBankContactInfo> contracts = AppContext.getBankContactDao().queryAll();
        for (DBeanBankContactInfo info1 : contracts) {
            contacted.put(info1.getBank_icon_id(), true);
        }

        if (!CollectionUtils.isEmpty(bankInfoBeanList)) {
            for (NewBankInfoBean bankInfoBean : bankInfoBeanList){
                if (!added.get(bankInfoBean.bankId, false) && contacted.get(bankInfoBean.bankId, false)) {//去重
                    banks.add(bankInfoBean);
                    added.put(bankInfoBean.bankId,true);
                }
            }
        }


        List<NewBankInfoBean> unmatchedBanks = new ArrayList<>();//存上游没有返回数据的contacts数据。
        for (DBeanBankContactInfo contact : contracts) {
            if (!added.get(contact.getBank_icon_id(), false)) {
                NewBankInfoBean unmatchedBank = new NewBankInfoBean();
                unmatchedBank.bankId = contact.getBank_icon_id();
                unmatchedBank.bankName = contact.getBank_name();
                unmatchedBanks.add(unmatchedBank);
                added.put(unmatchedBank.bankId, true);
            }
        }
        LoadingDialogHelper.dismissLoading(this);   //关闭加载进度条
        matchedCount = banks.size();
        unmatchedCount = unmatchedBanks.size();
        // Counts are taken before the stubs are appended, since banks.size() afterwards covers
        // both groups.
        banks.addAll(unmatchedBanks);
        adapter = new BankContactAdapter(this, this);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }


    /**
     * A failed request falls back to the same list built from local rows alone.
     */
    private void requestBanks() {
        ApiClient2.getInstance(this).requestBankList(new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                ListNewBankInfoBean listNewBankInfoBean = (ListNewBankInfoBean) response;
                ArrayList<NewBankInfoBean> bankInfoBeanList = listNewBankInfoBean.getList();
                fillBankList(bankInfoBeanList);

            }
        }, new WacErrorListener() {
            @Override
            public void onErrorResponse(WacError err) {
                fillBankList(null);
            }
        });
    }


    private void initToolbar() {
        getNavigator().setLeftItem(R.id.backMenu, 0, R.drawable.icon_arrow_black_left);
        getNavigator().setTitleRes(R.string.title_activity_bank_contact, R.color.normal_textcolor);
        getNavigator().setBarBackgroundRes(R.color.white);
    }

    /**
     * The back toolbar item calls onBackPressed; every id is then passed on to the base
     * implementation.
     */
    @Override
    public boolean setItemTextColorRes(int aMenuItemId) {
        if (aMenuItemId == R.id.backMenu) {  //back
            onBackPressed();
        }
        return super.setItemTextColorRes(aMenuItemId);
    }

    public boolean isMoreMenuEnabled() {
        return true;
    }
}
