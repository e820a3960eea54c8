/*
 * Lists banks for the user to pick one, driven by BankListPresenter. The presenter is created in
 * onCreate, attached and asked to load in onCreateView, and calls back through the BankListView2
 * methods to show the list, a loading state or an error. A tap on a row returns that bank's name
 * and id to the host activity and finishes it. The status text view serves both the loading and
 * the error state, switching its text, colour, clickability and top drawable.
 */
package com.lanrovan.android.billimport.page;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.lanrovan.android.R;
import com.lanrovan.android.billimport.entity.ChooseBank;

import de.greenrobot.event.EventBus;

import java.util.List;

import unnamed.BankListAdapter2;
import unnamed.BankListPresenter;
import unnamed.BankListView2;
import unnamed.BaseBinding;
import unnamed.BindingInflater;
import unnamed.StringUtils3;

public class ChooseJustBankFragment extends Fragment implements AdapterView.OnItemClickListener, BankListView2 {

    BaseBinding binding;
    protected BankListAdapter2 adapter;
    AnimationDrawable loadingAnimation;

    private BankListPresenter presenter;

    @Override
    public void onCreate(Bundle savedInstances) {
        super.onCreate(savedInstances);
        presenter = new BankListPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstances) {
        presenter.attachView(this);
        binding = (BaseBinding) BindingInflater.inflate(inflater, R.layout.fragment_choose_import_list, container, false);
        adapter = new BankListAdapter2(getActivity());
        binding.bankListView.setAdapter(adapter);
        binding.bankListView.setOnItemClickListener(this);
        // Loading starts only after the adapter is set on the list, since showBanks writes into
        // that adapter.
        presenter.loadBanks();
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        return binding.getRoot();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (adapter == null) {
            return;
        }
        // Ignores taps whose position falls outside the current bank list, for example position 5
        // when only 3 banks are loaded, or any tap when no list has been set.
        if (position < 0 || adapter.getBanks() == null || position >= adapter.getBanks().size()) {
            return;
        }
        ChooseBank bank = adapter.getBanks().get(position);
        Intent intent = new Intent();
        intent.putExtra("BANK_NAME", bank.getBankName());
        intent.putExtra("BANK_ID", bank.getBankId());
        // Result code 0x105 carries the BANK_NAME and BANK_ID extras back to the activity that
        // started the host.
        getActivity().setResult(0x105,intent);
        getActivity().finish();
    }

    @Override
    public void showBanks(List<ChooseBank> banks) {
        adapter.setBanks(banks);
    }

    @Override
    public void showLoading() {
        binding.bankListView.setVisibility(View.GONE);
        binding.statusText.setVisibility(View.VISIBLE);
        binding.statusText.setText("正在加载");
        binding.statusText.setTextColor(getResources().getColor(R.color.sbl_card_detail_red));
        binding.statusText.setClickable(false);
        // The animation is the top compound drawable (index 1 in left, top, right, bottom order)
        // of the status text, looked up once and cached until hideLoading clears it.
        if (loadingAnimation == null) {
            Drawable[] drawables = binding.statusText.getCompoundDrawables();
            loadingAnimation = ((AnimationDrawable) drawables[1]);
        }
        loadingAnimation.start();
    }

    @Override
    public void hideLoading() {
        binding.bankListView.setVisibility(View.VISIBLE);
        binding.statusText.setVisibility(View.GONE);
        binding.statusText.setClickable(false);
        loadingAnimation.stop();
        // Clearing the cache makes the next showLoading read the top drawable again.
        loadingAnimation = null;
    }

    @Override
    public void showError(String msg) {
        binding.bankListView.setVisibility(View.GONE);
        binding.statusText.setVisibility(View.VISIBLE);
        binding.statusText.setClickable(true);
        // When StringUtils3.isEmpty accepts the message, only the retry prompt is shown; otherwise
        // the prompt follows the message on a new line.
        String bankMsg = StringUtils3.isEmpty((CharSequence) msg) ? "" : msg;
        binding.statusText.setText(bankMsg.concat("\n 点击重新加载"));
        binding.statusText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the error text retries through the same presenter.
                presenter.loadBanks();
            }
        });
        binding.statusText.setTextColor(getResources().getColor(R.color.sbl_black_deep));
        // Replaces the top drawable with the failure image, so the status text no longer holds the
        // loading animation used by showLoading.
        binding.statusText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.fail_sad, 0, 0);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the view from the presenter once the view is gone.
        presenter.detachView(true);
    }
}
