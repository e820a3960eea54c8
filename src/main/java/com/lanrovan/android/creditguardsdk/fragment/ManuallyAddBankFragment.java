/*
 * Runs a form where the user enters a name, a repayment date, an amount, a bank, a card number, a
 * province and city, and agrees to a protocol before committing. Every input change goes through
 * refreshCommitButton, which enables the commit button only when all fields are filled and the box
 * is checked. The bank comes from a child DepositBankListFragment shown in an animated container,
 * and a back press closes that list first. Committing validates the card and amount, warns if the
 * name matches a cached entry, asks for a code in a dialog, then sends the request tagged with a
 * reportId made once per view.
 */
package com.lanrovan.android.creditguardsdk.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrovan.android.creditguardsdk.R;
import com.lanrovan.android.creditguardsdk.ui.widget.ProvinceCityChooser;
import com.lanrovan.creditguard.protocol.request.CreditGuardManualInsertRequest;
import com.lanrovan.creditguard.protocol.result.CreditGuardDetailResult;
import com.lanrovan.creditguard.protocol.vo.CreditGuardDetail;
import com.lanrovan.creditguard.protocol.vo.DepositBank;

import java.lang.ref.WeakReference;

import unnamed.BankSelectListener;
import unnamed.BaolingInputCallback;
import unnamed.BaolingInputDialog;
import unnamed.CacheStore;
import unnamed.CgManager;
import unnamed.CgTracker;
import unnamed.CreditGuardSdk;
import unnamed.DialogHelper;
import unnamed.DuplicateCallback;
import unnamed.DuplicateDialog;
import unnamed.IdGenerator;
import unnamed.ListUtils;
import unnamed.ManualInsertCallback;
import unnamed.MoneyParser;
import unnamed.PageName;
import unnamed.ProvinceSelectedListener;
import unnamed.SimpleTextWatcher;
import unnamed.UrlConfig;
import unnamed.UrlOpener;
import unnamed.Validators;

/**
 * Fragment for manually adding credit guard
 */
@PageName(name = "ManuallyAddBankFragment")
public class ManuallyAddBankFragment extends CgBaseFragment
        implements View.OnClickListener, BankSelectListener {

    EditText nameEdit;
    TextView repaymentDateText;
    private EditText moneyEdit;
    private LinearLayout bankChooserLayout;
    private TextView bankNameText;
    private EditText cardNumEdit;
    private ProvinceCityChooser cityChooser;
    private CheckBox agreeCheckBox;
    /**
     * True while the bank list container is open; shouldInterceptBack reads it so a back press
     * closes the list instead of leaving the page.
     */
    private boolean bankListShown = false;
    private TextView commitButton;

    /**
     * Loaded lazily on first use and released in onDestroyView, so a recreated view loads them
     * again.
     */
    private Animation showAnim, hideAnim;
    /**
     * Held weakly, so getBankListFragment builds a new list fragment if the old one has been
     * collected.
     */
    private WeakReference<DepositBankListFragment> bankListRef;

    /**
     * Generated once in initViews and passed with every manualInsert call, so repeated commits
     * from the same view share one id.
     */
    private String reportId;
    /**
     * Set only by onBankSelected and narrowed to int when the request is built.
     */
    private long bankId;
    /**
     * Filled from the code dialog just before submitManualInsert reads it.
     */
    String baolingCode;
    /**
     * Parsed from the amount field at submit time and copied into the request.
     */
    private long repayMoney;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // With no container no view is inflated and initViews never runs, so the view fields stay
        // null.
        if (container == null) {
            return null;
        }

        View view = inflater.inflate(R.layout.cg_frg_manual_add_bank, container, false);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        nameEdit = (EditText) view.findViewById(R.id.et_add_name);
        // The same watcher is shared by the name, amount and card fields, so typing in any of them
        // re-evaluates the commit button.
        nameEdit.addTextChangedListener(textWatcher);
        nameEdit.requestFocus();

        view.findViewById(R.id.rl_repayment_date).setOnClickListener(this);
        repaymentDateText = (TextView) view.findViewById(R.id.tv_repayment_date);
        moneyEdit = (EditText) view.findViewById(R.id.et_money_count);
        moneyEdit.addTextChangedListener(textWatcher);

        view.findViewById(R.id.rl_repay_bank).setOnClickListener(this);
        bankChooserLayout = (LinearLayout) view.findViewById(R.id.ll_choose_bank);
        bankNameText = (TextView) view.findViewById(R.id.tv_bank_name);

        cardNumEdit = (EditText) view.findViewById(R.id.et_bank_number);
        cardNumEdit.addTextChangedListener(textWatcher);

        cityChooser = (ProvinceCityChooser) view.findViewById(R.id.province_city_chooser);
        // Picking a province or city can complete the form, so the button is refreshed here as
        // well.
        cityChooser.setSelectedListener(new ProvinceSelectedListener() {
            @Override
            public void onSelected() {
                refreshCommitButton();
            }
        });

        agreeCheckBox = (CheckBox) view.findViewById(R.id.cbIsAgree);
        agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isCheck) {
                refreshCommitButton();
            }
        });

        view.findViewById(R.id.tv_lanrovan_protocol).setOnClickListener(this);
        commitButton = (TextView) view.findViewById(R.id.btn_commit);
        commitButton.setOnClickListener(this);

        // Made here rather than per request, so it changes only when the view is rebuilt.
        reportId = new IdGenerator().generate();
    }

    /**
     * Returns the cached list fragment if it is still reachable, otherwise a new one, and sets
     * this fragment as its listener on every call so selections always come back here.
     */
    private DepositBankListFragment getBankListFragment() {
        DepositBankListFragment bankList;
        if (bankListRef == null) {
            bankList = new DepositBankListFragment();
            bankListRef = new WeakReference<>(bankList);
        } else {
            bankList = bankListRef.get();
            if (bankList == null) {
                bankList = new DepositBankListFragment();
                // The dead reference is cleared before being replaced by one to the fresh
                // instance.
                bankListRef.clear();
                bankListRef = new WeakReference<>(bankList);
            }
        }
        bankList.setListener(this);
        return bankList;
    }

    @Override
    public void onBankSelected(DepositBank depositBank) {
        // A null bank leaves the label and bankId unchanged, but the list is still closed below.
        if (depositBank != null) {
            bankNameText.setTextColor(getResources().getColor(R.color.cg_txt_black));
            bankNameText.setText(depositBank.bankName);
            bankId = depositBank.bankId;
            refreshCommitButton();
        }

        // bankListShown is true while the list is open, so this call hides it after any selection.
        shouldInterceptBack();
    }

    private void showBankList() {
        DepositBankListFragment bankList = getBankListFragment();
        // The second getBankListFragment call returns the same instance, because the local
        // variable keeps it strongly reachable.
        if (!bankList.isAdded()) {
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.add(R.id.ll_choose_bank, getBankListFragment(),
                    DepositBankListFragment.class.getSimpleName());
            transaction.commit();
        }

        // An added but hidden list is shown again in its own transaction.
        if (bankList.isHidden()) {
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.show(bankList);
            transaction.commit();
        }

        bankListShown = true;
        // The tabs are hidden only when the slide-in animation ends, not when it starts.
        if (showAnim == null) {
            showAnim = AnimationUtils.loadAnimation(activity, R.anim.back_in);
            showAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    activity.hideTabs();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }

        // The container must be visible before the animation starts, or nothing is drawn.
        bankChooserLayout.setVisibility(View.VISIBLE);
        bankChooserLayout.startAnimation(showAnim);
    }

    public void hideBankList() {
        bankListShown = false;
        if (hideAnim == null) {
            hideAnim = AnimationUtils.loadAnimation(activity, R.anim.back_out);
            hideAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The tabs come back once the slide-out animation finishes.
                    activity.showTabs();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
        bankChooserLayout.startAnimation(hideAnim);
        bankChooserLayout.setVisibility(View.GONE);
    }

    @Override
    public boolean shouldInterceptBack() {
        // Returning true tells the caller the back press was consumed by closing the list.
        if (bankListShown) {
            hideBankList();
            return true;
        }
        return false;
    }

    private void showRepayDatePicker() {
        // The chosen entry's text becomes the repayment date; submitManualInsert later parses it
        // as an integer, so every entry must be numeric text.
        final String[] stringArray = getResources().getStringArray(R.array.cg_repay_load_date);
        DialogHelper.showListDialog(activity, activity.getString(R.string.cg_repayment_date), stringArray,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        repaymentDateText.setTextColor(getResources().getColor(R.color.cg_txt_black));
                        repaymentDateText.setText(stringArray[which]);
                        dialog.dismiss();

                        refreshCommitButton();
                    }
                });
    }

    /**
     * Enables the button only when all seven text values are non-empty and the agreement box is
     * checked, and colours it blue or gray to match.
     */
    private boolean refreshCommitButton() {
        boolean isCommitable;
        isCommitable = (!TextUtils.isEmpty(nameEdit.getText())
                && !TextUtils.isEmpty(repaymentDateText.getText())
                && !TextUtils.isEmpty(moneyEdit.getText())
                && !TextUtils.isEmpty(bankNameText.getText())
                && !TextUtils.isEmpty(cardNumEdit.getText())
                && !TextUtils.isEmpty(cityChooser.getProvince())
                && !TextUtils.isEmpty(cityChooser.getCity())
                && agreeCheckBox.isChecked());

        commitButton.setEnabled(isCommitable);
        if (isCommitable) {
            commitButton.setTextColor(getResources().getColor(R.color.cg_global_blue));
        } else {
            commitButton.setTextColor(getResources().getColor(R.color.cg_line_gray));
        }

        return isCommitable;
    }

    private TextWatcher textWatcher = new SimpleTextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            refreshCommitButton();
        }
    };

    @Override
    public void onClick(View view) {
        // The date and bank rows call notifyActivityUpdate before opening their pickers, while
        // commit and the protocol link do not.
        int id = view.getId();
        if (id == R.id.rl_repayment_date) {
            notifyActivityUpdate();
            showRepayDatePicker();
        } else if (id == R.id.rl_repay_bank) {
            notifyActivityUpdate();
            showBankList();
        } else if (id == R.id.btn_commit) {
            submitForm();
        } else if (id == R.id.tv_lanrovan_protocol) {
            UrlOpener.open(activity, UrlConfig.getProtocolUrl());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Listeners are detached so the animations keep no callbacks into this fragment after its
        // view is gone.
        if (showAnim != null) {
            showAnim.setAnimationListener(null);
            showAnim = null;
        }
        if (hideAnim != null) {
            hideAnim.setAnimationListener(null);
            hideAnim = null;
        }
    }

    private void submitForm() {
        // The card number is checked before the amount; the first failure shows its toast and
        // nothing else happens.
        if (!Validators.isValidCardNum(cardNumEdit.getText().toString())) {
            CgManager.showToast(R.string.cg_credit_car_wrong);
            return;
        }

        if (!Validators.isValidMoney(moneyEdit.getText().toString())) {
            CgManager.showToast(R.string.cg_credit_money_wrong);
            return;
        }

        // An entry name equal to any cached detail's eventName, compared exactly and
        // case-sensitively, leads to the duplicate warning; a missing or empty cache goes straight
        // to the code dialog.
        CreditGuardDetailResult guardDetailResult = CacheStore.read(CreditGuardDetailResult.class,
                "cache_file_no_5");
        if (guardDetailResult != null && !ListUtils.isEmpty(guardDetailResult.creditGuardDetailList)) {
            String name = nameEdit.getText().toString();
            for (CreditGuardDetail detail : guardDetailResult.creditGuardDetailList) {
                if (detail != null && name.equals(detail.eventName)) {
                    showDuplicateDialog();
                    return;
                }
            }

            showBaolingDialog();
        } else {
            showBaolingDialog();
        }
    }

    private void showDuplicateDialog() {
        final DuplicateDialog dialog = new DuplicateDialog(activity);
        // The dialog is shown before its title, message and button texts are set.
        dialog.show();

        dialog.setTitle(R.string.cg_warm_prompt);
        dialog.setMessage((CharSequence) getString(R.string.cg_same_hint));
        dialog.setPositiveText(getString(R.string.cg_use_still));
        dialog.setNegativeText(getString(R.string.cg_edit_right_now));

        dialog.setCallback(new DuplicateCallback() {
            @Override
            public void onEditNow() {
                // Choosing to edit closes the dialog and returns focus to the name field without
                // submitting.
                dialog.dismiss();
                nameEdit.requestFocus();
            }

            @Override
            public void onUseStill() {
                // Keeping the duplicate name continues with the same code dialog as a new name.
                dialog.dismiss();

                showBaolingDialog();
            }
        });
    }

    final void showBaolingDialog() {
        BaolingInputDialog dialog = new BaolingInputDialog(activity);
        dialog.show();

        dialog.setTitle(R.string.cg_input_baoling);
        // The message is filled with the date text and the raw amount text as typed.
        String message = String.format(getString(R.string.cg_pwd_hint),
                repaymentDateText.getText().toString(),
                moneyEdit.getText().toString());
        dialog.setMessage(message);

        dialog.setCallback(new BaolingInputCallback() {
            @Override
            public void onInput(String password, Object extra) {
                // The entered code is stored first, because submitManualInsert reads it from the
                // field.
                baolingCode = password;
                submitManualInsert();
            }
        });
    }

    final void submitManualInsert() {
        CreditGuardManualInsertRequest request = new CreditGuardManualInsertRequest();

        String repayDate = this.repaymentDateText.getText().toString();
        request.typeName = this.nameEdit.getText().toString();
        // Single-digit days are zero-padded, for example "7" becomes "07" while "15" stays;
        // non-numeric text makes Integer.valueOf throw NumberFormatException.
        request.repayDate = Integer.valueOf(repayDate) < 10 ? "0" + repayDate : repayDate;
        this.repayMoney = MoneyParser.parseMoney(this.moneyEdit.getText().toString());
        request.repayMoney = this.repayMoney;
        // The long bankId is cast to int for the request.
        request.bankId = (int) this.bankId;
        request.cardNum = this.cardNumEdit.getText().toString();

        request.province = this.cityChooser.getProvince();
        request.city = this.cityChooser.getCity();

        request.baoling = this.baolingCode;

        // The same reportId is sent on every commit from this view.
        CreditGuardSdk.getRequestManager().manualInsert(request, reportId, new ManualInsertCallback(this, null));

        // manually update UI state
        commitButton.setEnabled(false);
        // The button stays disabled only until something calls refreshCommitButton again, such as
        // typing in a watched field.
        commitButton.setText(R.string.cg_committing);
        commitButton.setTextColor(getResources().getColor(R.color.cg_line_gray));

        CgTracker.onEvent(2511);
    }

}
