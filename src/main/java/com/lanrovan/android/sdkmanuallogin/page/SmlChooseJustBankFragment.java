/*
 * Shows a list of banks loaded through ChooseBankPresenter and handles a pick. The presenter is
 * created once in onCreate, attached in each onCreateView and detached in onDestroyView. The
 * BankListView callbacks switch the screen between the list, a loading status and an error status
 * that retries on tap. Depending on isFromManualDetail, a pick either returns the bank to the
 * calling activity with result code 261, or opens the manual import route and reports the outcome
 * to the chooser listener held by SmlListenerHolder.
 */
package com.lanrovan.android.sdkmanuallogin.page;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.lanrovan.android.sdkmanuallogin.R;
import com.lanrovan.android.sdkmanuallogin.entity.SmlChooseBanks;
import com.lanrovan.android.sdkmanuallogin.listener.SmlChooseBankListener;

import java.util.HashMap;
import java.util.List;

import unnamed.BankListAdapter;
import unnamed.BankListView;
import unnamed.ChooseBankPresenter;
import unnamed.EventTracker2;
import unnamed.NeutronError;
import unnamed.RouterCallback;
import unnamed.SmlBankStatusBinding;
import unnamed.SmlListenerHolder;
import unnamed.TextValidator;
import unnamed.UrlRouter;
import unnamed.BindingInflater;

public class SmlChooseJustBankFragment extends Fragment implements AdapterView.OnItemClickListener, BankListView {

    SmlBankStatusBinding binding;
    protected BankListAdapter adapter;
    private ChooseBankPresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new ChooseBankPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Attaching here pairs with detachView in onDestroyView, so a recreated view is attached
        // again.
        presenter.attachView(this);
        binding = BindingInflater.inflate(inflater, R.layout.sml_fragment_choose_import_lists, container, false);
        adapter = new BankListAdapter(getActivity(), isFromManualDetail());
        binding.bankListView.setAdapter(adapter);
        binding.bankListView.setOnItemClickListener(this);
        // Loading starts each time the view is created, so a recreated view reloads the banks.
        presenter.loadBanks();
        return binding.getRoot();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (adapter != null) {
            // Ignores the click when the bank list is null or the position falls outside it.
            if (position >= 0 && adapter.getBanks() != null && position < adapter.getBanks().size()) {
                final SmlChooseBanks item = adapter.getBanks().get(position);
                Intent intent = new Intent();
                intent.putExtra("BANK_NAME", item.getBankName());
                intent.putExtra("BANK_ID", item.getBankId());
                // The analytics event records the chosen bank's name under the key typid.
                HashMap<String, String> map = new HashMap<>();
                map.put("typid", item.getBankName());
                EventTracker2.logEventWithParams("IMPORT_MANUAL_CREDITCARD_TYPE", map);
                if (isFromManualDetail()) {
                    // Result code 261 carries BANK_NAME and BANK_ID back to the activity that
                    // started this one for a result.
                    getActivity().setResult(261, intent);
                    getActivity().finish();
                } else {
                    UrlRouter.with(getActivity()).open("nt://sdk-manual-login/openManualImport" +
                                    "?bankName=" + item.getBankName()
                                    + "&bankId=" + item.getBankId(), getActivity(), new RouterCallback() {
                                @Override
                                public void onError(NeutronError error) {
                                    // The listener is looked up when the callback runs, not at
                                    // click time, and nothing happens if none is registered.
                                    SmlChooseBankListener listener = SmlListenerHolder.getInstance().getChooseBankListener();
                                    if (null != listener) {
                                        listener.onCancel();
                                    }
                                }

                                @Override
                                public void onDone(String resultUrl) {
                                    SmlChooseBankListener listener = SmlListenerHolder.getInstance().getChooseBankListener();
                                    if (null != listener) {
                                        listener.onSuccess();
                                    }
                                }
                            }
                    );
                }
            }
        }

    }

    /**
     * Defaults to true. A missing key gives the default, and null arguments throw an exception
     * that the catch turns into true. For example, a fragment created with no arguments, as
     * SmlChooseJustBankActivity does, always takes the result-and-finish path.
     */
    public boolean isFromManualDetail() {
        try {
            Bundle bundle = getArguments();
            return bundle.getBoolean("is_from_manual_detail", true);
        } catch (Exception e) {
            return true;
        }
    }

    @Override
    public void showBanks(List<SmlChooseBanks> bankList) {
        adapter.setBanks(bankList);
    }

    AnimationDrawable loadingAnimation;

    @Override
    public void showLoading() {
        binding.bankListView.setVisibility(View.GONE);
        binding.statusText.setVisibility(View.VISIBLE);
        binding.statusText.setText("正在加载");
        binding.statusText.setTextColor(getResources().getColor(R.color.sml_card_detail_red));
        // Made non-clickable while loading, so a tap cannot start a second load through the retry
        // listener that showMessage sets.
        binding.statusText.setClickable(false);
        if (null == loadingAnimation) {
            // Index 1 of getCompoundDrawables is the top drawable; it stays cached until
            // hideLoading clears it.
            loadingAnimation = (AnimationDrawable) binding.statusText.getCompoundDrawables()[1];
        }
        loadingAnimation.start();
    }

    @Override
    public void hideLoading() {
        binding.bankListView.setVisibility(View.VISIBLE);
        binding.statusText.setVisibility(View.GONE);
        binding.statusText.setClickable(false);
        // Requires an earlier showLoading, since only that method sets loadingAnimation. Clearing
        // it here makes the next showLoading read the drawable again.
        loadingAnimation.stop();
        loadingAnimation = null;
    }

    @Override
    public void showMessage(String msg) {
        binding.bankListView.setVisibility(View.GONE);
        binding.statusText.setVisibility(View.VISIBLE);
        binding.statusText.setClickable(true);
        // A null or empty message becomes empty, so the text still shows the retry prompt on its
        // own line.
        msg = TextValidator.isEmpty(msg) ? "" : msg;
        binding.statusText.setText(msg + "\n" + " 点击重新加载");
        binding.statusText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.loadBanks();
            }
        });
        binding.statusText.setTextColor(getResources().getColor(R.color.sml_black_deep));
        binding.statusText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.sml_fail_sad, 0, 0);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with attachView in onCreateView; the presenter object itself is kept until the
        // fragment is recreated.
        presenter.detachView(true);
    }
}
