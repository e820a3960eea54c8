/*
 * Switches the content area between two title tabs. Each selection builds a fresh child fragment
 * and puts it in R.id.content: market content for the left tab, my-assets content for the right.
 * onViewCreated wires the click listeners and selects the left tab, and onViewStateRestored then
 * brings the content in line with the restored radio state. The right tab needs a logged-in
 * account. Without one, the left tab stays selected while login runs, and the login callback
 * chooses the tab from the result. The settings icon shows only on the right tab and opens
 * MoreActivity.
 */
package com.jalvotra.financessdk.app.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.jalvotra.financessdk.R;
import com.jalvotra.financessdk.app.activity.MoreActivity;

import unnamed.AppManager;
import unnamed.AppUtils;
import unnamed.LoginCallback;

public class FinanceFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Assigned in initViews, so selectTab and onViewStateRestored work only after initViews has
     * run.
     */
    private RadioGroup tabGroup;

    void initViews() {
        findViewById(R.id.ivBack).setOnClickListener(this);
        findViewById(R.id.rbRightTab).setOnClickListener(this);
        findViewById(R.id.rbLeftTab).setOnClickListener(this);
        findViewById(R.id.ivSetting).setOnClickListener(this);
        // AppManager decides whether the back button is shown; clicking it finishes the host
        // activity.
        findViewById(R.id.ivBack).setVisibility(AppManager.showBackButton() ? View.VISIBLE : View.GONE);
        tabGroup = (RadioGroup) findViewById(R.id.rgTitleTab);
        selectTab(R.id.rbLeftTab);
    }


    /**
     * Checks the radio button and replaces the child fragment with a new instance, so the old
     * tab's fragment is not reused. commitAllowingStateLoss lets the replace go through even after
     * state has been saved, for example when a login callback arrives late.
     */
    final void selectTab(int id) {
        tabGroup.check(id);
        Fragment fragment = getTabFragment(id);
        getChildFragmentManager().beginTransaction().replace(R.id.content, fragment).commitAllowingStateLoss();
        // The settings icon is visible only while the right tab is selected.
        findViewById(R.id.ivSetting).setVisibility(id == R.id.rbRightTab ? View.VISIBLE : View.GONE);
        if (id == R.id.rbRightTab) {
            AppManager.getTracker().logEvent(5630);
            AppManager.getTracker().logKeyEvent("client_my_assets_tab");
        } else {
            AppManager.getTracker().logEvent(5330);
            AppManager.getTracker().logKeyEvent("client_finance_market_tab");
        }
    }

    private Fragment getTabFragment(int id) {
        return id == R.id.rbRightTab ? AppManager.createMyAssetsFragment() : AppManager.createMarketFragment();
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.rbLeftTab) {
            selectTab(R.id.rbLeftTab);
        } else if (id == R.id.rbRightTab) {
            // The radio button may already show the right tab as checked. Selecting the left tab
            // first keeps the assets content hidden until login succeeds.
            if (!AppManager.getAccount().isLoggedIn()) {
                selectTab(R.id.rbLeftTab);
                AppManager.getLoginHandler().login(getActivity(), new LoginCallback() {
                    @Override
                    public void onLoginResult(boolean login, String errorMessage, Bundle userInformation) {
                        // A failed or cancelled login leaves the left tab selected.
                        selectTab(login ? R.id.rbRightTab : R.id.rbLeftTab);
                    }
                });
            } else {
                selectTab(R.id.rbRightTab);
            }
        } else if (id == R.id.ivBack) {
            getActivity().finish();
        } else if (id == R.id.ivSetting) {
            openMoreActivity();
            AppManager.getTracker().logEvent(5340);
            AppManager.getTracker().logKeyEvent("client_more_tab");
        }
    }

    private void openMoreActivity() {
        startActivity(AppUtils.createIntent(getActivity(), MoreActivity.class));
    }

    @Override
    public View onSuperCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fin_sdk_finance_activity, container, false);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // This runs after onViewCreated, which already selected the left tab. If the restored
        // radio state checks another button, that tab is selected so the checked button and the
        // shown content stay in agreement.
        int checkedId = tabGroup.getCheckedRadioButtonId();
        if (checkedId != R.id.rbLeftTab) {
            // A restored right tab is kept only if the account is still logged in; otherwise the
            // left tab is selected. A checked id of -1 (no button checked) also falls back to the
            // left tab.
            selectTab(checkedId == R.id.rbRightTab && AppManager.getAccount().isLoggedIn() ? R.id.rbRightTab : R.id.rbLeftTab);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
    }
}
