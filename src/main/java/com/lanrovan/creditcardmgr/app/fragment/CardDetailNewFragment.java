/*
 * Shows a loan's bill list in a ListView whose content is driven by a LoanDetailPresenter that
 * calls back through the DetailView methods. onCreateView builds the presenter, list and adapter,
 * copies account id, import type and order number from the host activity's intent into the
 * presenter, then shows any manual loan, auto detail or loan account stored before the view
 * existed. After creation the setters pass new data straight to the presenter; before it they only
 * store it. showDetail hands the presenter's result to BillDetailAdapter.
 */
package com.lanrovan.creditcardmgr.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lanrovan.creditcardmgr.R;
import com.lanrovan.creditcardmgr.vo.LoanAccount;
import com.lanrovan.creditcardmgr.vo.LoanAutoDetailResponse;
import com.lanrovan.creditcardmgr.vo.ManualLoan;
import com.lanrovan.creditcardmgr.vo.ShowDetailData;

import unnamed.BillDetailAdapter;
import unnamed.DetailView;
import unnamed.LoanDetailPresenter;
import unnamed.StringUtils2;

public class CardDetailNewFragment extends BaseFragment implements View.OnClickListener, DetailView {


    private ListView listView;
    private LoanDetailPresenter presenter;
    private BillDetailAdapter adapter;

    /**
     * Held only until onCreateView runs; after that the setters give data to the presenter
     * directly.
     */
    private ManualLoan manualLoan;
    private LoanAutoDetailResponse autoDetail;
    private LoanAccount loanAccount;

    /**
     * Set at the end of onCreateView; the setters check it because the presenter and listView
     * exist only after that.
     */
    public boolean created = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_card_detail_loan_list, container, false);

        // The presenter must exist before readIntentExtras and the show calls below, which all use
        // it.
        presenter = new LoanDetailPresenter(this);

        bindViews(root);
        initAdapter();
        // Intent extras are read before any show call, so the presenter already has the account
        // id, import type and key.
        readIntentExtras();

        if (manualLoan != null) {
            presenter.showManualLoan(manualLoan);
        }

        if (autoDetail != null) {
            presenter.showAutoLoan(autoDetail);
        }

        if (loanAccount != null) {
            presenter.showAccount(loanAccount);
            // A loan account switches the list background to white, as setLoanAccount also does
            // after creation.
            listView.setBackgroundColor(getResources().getColor(R.color.white));
        }

        created = true;
        return root;
    }

    @Override
    public void onReset() {
    }

    private void bindViews(View root) {
        listView = (ListView) root.findViewById(R.id.id_stickynavlayout_innerscrollview);
    }

    private void initAdapter() {
        adapter = new BillDetailAdapter(getActivity());
        listView.setAdapter(adapter);
        View footerView = LayoutInflater.from(getActivity()).inflate(R.layout.item_card_deatil_bottom_kong,
                null);
        listView.addFooterView(footerView);
    }

    private void readIntentExtras() {
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            // Defaults of -1 mark absent extras: only a positive account id, a non-negative import
            // type and a non-empty order number are passed on.
            long accountId = intent.getLongExtra("accountId", -1);
            int importType = intent.getIntExtra("import_type", -1);
            String order_no = intent.getStringExtra("order_no");
            if (accountId > 0) {
                presenter.setAccountId(accountId);
            }

            if (importType > -1) {
                presenter.setImportType(importType);
            }

            if (!StringUtils2.isNullOrEmpty(order_no)) {
                presenter.setDetailKey(order_no);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // A click on the reload view asks the presenter to load the detail again.
        if (v.getId() == R.id.tvReload) {
            presenter.loadDetail(true);
        }
    }

    @Override
    public void showDetail(ShowDetailData data) {
        // A null result only calls showTitle with a no-data title, which is empty in this class,
        // and leaves the list untouched.
        if (data == null) {
            showTitle("无数据");
            return;
        }
        // The presenter keeps the show info, and the adapter gets its display mode from the import
        // type before it receives the bills.
        presenter.setDetailInfo(data.getShowInfo());
        if (adapter != null) {
            adapter.setMode(data.getShowInfo().getImportType());
            adapter.setBills(data.getShowBillArrayList());
        }
    }

    @Override
    public void showTitle(String title) {

    }

    /**
     * Unlike setLoanAccount, this does not change the list background after creation.
     */
    public void setManualLoan(ManualLoan manualLoan) {
        if (created) {
            presenter.showManualLoan(manualLoan);
        } else {
            this.manualLoan = manualLoan;
        }
    }

    public void setLoanAccount(LoanAccount loanAccount) {
        if (created) {
            listView.setBackgroundColor(getResources().getColor(R.color.white));
            presenter.showAccount(loanAccount);
        } else {
            this.loanAccount = loanAccount;
        }
    }
}
