/*
 * Entry screen for bill import, offering email, online bank, manual and custom paths as rows of
 * one RecyclerView. Intent extras choose the paths; updateViews builds the rows and, when exactly
 * one non-bank path is enabled, opens it at once and sets finishOnResult so its outcome closes
 * this screen. Sub-flows open through UrlRouter, and their results are posted to EventBus as
 * ValueHolder2, handled on the main thread, and passed as BillDoneEntity strings to the
 * RouterCallback stored under import_call_back. A preference key drives a one-time ribbon over the
 * manual button.
 */
package com.lanrovan.android.billimport.page;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.android.wacai.webview.WebViewSDK;
import com.lanrovan.android.R;
import com.lanrovan.android.billimport.entity.BillDoneEntity;
import com.lanrovan.android.billimport.entity.ImportBankListEntity;
import com.lanrovan.android.billimport.page.adapter.ManualChargeActivity;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.Analytics2;
import unnamed.BankItem2;
import unnamed.BillImportGuide;
import unnamed.BillImportManager;
import unnamed.BindingInflater;
import unnamed.AppPreferences3;
import unnamed.EventTracker2;
import unnamed.ImportBankFetcher;
import com.google.gson.Gson;
import unnamed.LayoutMappedAdapter;
import unnamed.ManualImportBinding;
import unnamed.NeutronError;
import unnamed.OtherBillViewModel;
import unnamed.PageView;
import unnamed.ParseErrors;
import unnamed.Refreshable;
import unnamed.ResultSubscriber;
import unnamed.RouterCallback;
import unnamed.StringMatcher;
import unnamed.UrlRouter;
import unnamed.ValueHolder2;
import unnamed.DebouncedClickListener2;

/**
 * The PageView and Refreshable methods below each open another screen: showCountdown a bank or
 * email login, showLoading manual import, showToast email login, showDialog a web view, refresh
 * the search screen.
 */
public class BillImportActivity extends FragmentActivity implements PageView, Refreshable {

    /**
     * Request codes compared in onActivityResult; a login success is forwarded as an empty result,
     * while a cancel of either closes this screen only when finishOnResult is set.
     */
    private static int REQUEST_CODE_LOGIN = 0x346F;
    private static int REQUEST_CODE_BANK_IMPORT = 0x783;

    /**
     * Sent as the jumpFrom query value when the email entrance page is opened from
     * openOtherEmailLogin and showToast.
     */
    private static String jumpFromValue = "isShouldRecover";

    /**
     * Recreated on every initViews call, so after onNewIntent the rows appended by updateViews
     * start from an empty list instead of adding to the old one.
     */
    private LayoutMappedAdapter adapter;

    private ImportBankFetcher bankListInteractor;

    private List<BankItem2> bankList;
    private BillImportGuide emailConfig;
    private OtherBillViewModel customBill;
    private ManualImportBinding binding;

    /**
     * Keeps loadBankList from starting a second subscription while one is running; cleared on both
     * success and error.
     */
    private boolean bankListLoading;
    /**
     * States stored under the show_ribbon_manual preference. Example: a first visit finds DEFAULT
     * and stores SHOW with the ribbon hidden; the next visit shows the ribbon and stores CLICKED;
     * later visits keep it hidden.
     */
    private final int RIBBON_STATE_SHOW = 0x784;
    private final int RIBBON_STATE_DEFAULT = 0x785;
    private final int RIBBON_STATE_CLICKED = 0x786;

    /**
     * Defaults for absent intent extras: every import path on, skip off, going back home on.
     */
    private boolean needEmailImport = true;
    private boolean needManualImport = true;
    private boolean needBankImport = true;
    private boolean needOtherImport = true;
    private boolean needSkip = false;
    private boolean needGobackHome = true;
    /**
     * Set only by updateViews when a single non-bank path is auto-opened; while it is true,
     * cancels and router errors close this screen, otherwise they leave it open.
     */
    private boolean finishOnResult;

    /**
     * Optional code appended to the bank login route; null becomes an empty parameter value.
     */
    private String loanProductCode;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onEventMainThread must receive ValueHolder2 results, so the activity registers here;
        // onDestroy unregisters behind the same check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        binding = (ManualImportBinding) BindingInflater.setContentView(this, R.layout.activity_import_charge);

        needEmailImport = getIntent().getBooleanExtra("need_email_import", true);
        needManualImport = getIntent().getBooleanExtra("need_manual_import", true);
        needBankImport = getIntent().getBooleanExtra("need_bank_import", true);
        needOtherImport = getIntent().getBooleanExtra("need_other_import", true);
        needSkip = getIntent().getBooleanExtra("need_skip", false);
        // need_goback_home and loanProductCode are read only here; onNewIntent keeps their earlier
        // values.
        needGobackHome = getIntent().getBooleanExtra("need_goback_home", true);

        loanProductCode = getIntent().getStringExtra("loanProductCode");

        // initData must run first, since updateViews dereferences emailConfig and customBill and
        // reads the cached bankList.
        initData();
        initViews();
        updateViews();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        needEmailImport = intent.getBooleanExtra("need_email_import", true);
        needManualImport = intent.getBooleanExtra("need_manual_import", true);
        needBankImport = intent.getBooleanExtra("need_bank_import", true);
        needOtherImport = intent.getBooleanExtra("need_other_import", true);
        needSkip = intent.getBooleanExtra("need_skip", false);
        // initViews builds a fresh adapter, so updateViews refills the list from scratch with the
        // new flags.
        initViews();
        updateViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        // With SHOW stored, a visible manual button and non-empty button text, the ribbon is shown
        // and CLICKED stored at once, so it appears on this resume only. DEFAULT moves to SHOW
        // without showing it; any other case hides it.
        if (AppPreferences3.getInstance().getInt("show_ribbon_manual", RIBBON_STATE_DEFAULT) == RIBBON_STATE_SHOW
                && binding.manualButton.getVisibility() != View.GONE
                && !TextUtils.isEmpty(binding.manualButton.getText())) {
            binding.ribbonImage.setVisibility(View.VISIBLE);
            AppPreferences3.getInstance().putInt("show_ribbon_manual", RIBBON_STATE_CLICKED);
            binding.ribbonImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppPreferences3.getInstance().putInt("show_ribbon_manual", RIBBON_STATE_CLICKED);
                    Intent intent = new Intent(BillImportActivity.this, ManualChargeActivity.class);
                    startActivity(intent);
                }
            });
        } else if (AppPreferences3.getInstance().getInt("show_ribbon_manual", RIBBON_STATE_DEFAULT) == RIBBON_STATE_DEFAULT) {
            binding.ribbonImage.setVisibility(View.GONE);
            AppPreferences3.getInstance().putInt("show_ribbon_manual", RIBBON_STATE_SHOW);
        } else {
            binding.ribbonImage.setVisibility(View.GONE);
        }
    }

    private void updateViews() {
        // The skip text and manual button follow their flags; the custom, email and bank rows are
        // added to the adapter below.
        binding.rightText.setVisibility(needSkip ? View.VISIBLE : View.GONE);
        binding.manualButton.setVisibility(needManualImport ? View.VISIBLE : View.GONE);

        // Without lead-in text the marquee is hidden and a spare_ly row takes the first list
        // position instead.
        binding.marqueeLayout.setVisibility(emailConfig.hasLeadInText() ? View.VISIBLE : View.GONE);
        binding.marqueeText.setText(emailConfig.leadInText);
        if (!emailConfig.hasLeadInText()) {
            adapter.addItem(new Object(),R.layout.spare_ly);
        }

        // Counts the enabled paths. Example: email alone gives 1 with needBankImport false, so
        // email login opens directly; email plus bank gives 2 and nothing opens automatically.
        int totalImports = 0;
        if (needOtherImport) {
            ++totalImports;
            if (!customBill.isFirstBannerEnabled()) {
                this.adapter.addItem(customBill, R.layout.lay_custom_bill);
            }
        }
        if (needEmailImport) {
            ++totalImports;
            this.adapter.addItem(emailConfig, R.layout.item_other_email);
        }
        if (needBankImport) {
            ++totalImports;
        }
        if (needManualImport) {
            ++totalImports;
        }

        finishOnResult = false;
        // A lone bank path never auto-opens, and a lone custom path sets finishOnResult without
        // opening anything.
        if (totalImports == 1 && !needBankImport) {
            finishOnResult = true;
            if (needEmailImport) {
                openOtherEmailLogin();
            } else if (needManualImport) {
                showLoading();
            }
        }

        // Banks already held from initData are shown at once; otherwise they are fetched and
        // appended after the rows above once the fetch returns.
        if (needBankImport && bankList != null && bankList.size() > 0) {
            adapter.addItem(new Object(), R.layout.ebank_import_card_tip);
            adapter.addItems(bankList, R.layout.item_bank_list);
        } else if (needBankImport) {
            loadBankList();
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Handles every ValueHolder2 posted by the router callbacks and by onActivityResult, on the
     * main thread; the result is reported and the screen finishes whatever finishOnResult holds.
     */
    public void onEventMainThread(ValueHolder2 event) {
        handleParseResult(event.value);
        finish();
    }

    private void loadBankList() {
        // The fetcher is created once and reused for later loads.
        if (bankListInteractor == null) {
            bankListInteractor = new ImportBankFetcher();
        }
        // A call made while a load is in flight does nothing, so the bank rows are not appended
        // twice.
        if (!this.bankListLoading) {
            this.bankListLoading = true;
            binding.progressBar.setVisibility(View.VISIBLE);
            bankListInteractor.subscribe(new ResultSubscriber() {
                @Override
                public void onNext(Object o) {
                    handleBankList((ImportBankListEntity) o);
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    // Resetting the flag lets a later updateViews retry the load.
                    bankListLoading = false;
                    binding.progressBar.setVisibility(View.GONE);
                }

                public void handleBankList(ImportBankListEntity importBankListEntity) {
                    super.onNext(importBankListEntity);
                    // Saves the raw list as JSON under import_bank_list, then converts it into the
                    // bankList field that later rebuilds of the list read.
                    AppPreferences3.getInstance().putString("import_bank_list", new Gson().toJson(importBankListEntity.list));
                    bankList = BankItem2.toBankItems(importBankListEntity);

                    // A null or empty conversion adds no rows, but the notify and the progress-bar
                    // hide below still run.
                    if (bankList != null && bankList.size() > 0) {
                        adapter.addItem(new Object(), R.layout.ebank_import_card_tip);
                        adapter.addItems(bankList, R.layout.item_bank_list);
                    }
                    adapter.notifyDataSetChanged();
                    bankListLoading = false;
                    binding.progressBar.setVisibility(View.GONE);
                }
            });
        }
    }

    private void initData() {
        emailConfig = new BillImportGuide();
        // When getBanks returns a non-empty list, updateViews shows it without calling
        // loadBankList.
        bankList = BankItem2.getBanks();
        customBill = new OtherBillViewModel(this);
    }

    private void initViews() {
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new LayoutMappedAdapter(this);
        adapter.setBindingVariables(this);
        // Each layout is registered as its own type key; every layout passed to addItem or
        // addItems in this class appears in this set.
        adapter.putLayout(R.layout.search_et, R.layout.search_et);
        adapter.putLayout(R.layout.ebank_import_card_tip, R.layout.ebank_import_card_tip);
        adapter.putLayout(R.layout.item_bank_list, R.layout.item_bank_list);
        adapter.putLayout(R.layout.item_other_email, R.layout.item_other_email);
        adapter.putLayout(R.layout.lay_custom_bill, R.layout.lay_custom_bill);
        adapter.putLayout(R.layout.spare_ly, R.layout.spare_ly);
        binding.recyclerView.setAdapter(adapter);
        binding.backButton.setOnClickListener(new DebouncedClickListener2() {
            @Override
            public void onDebouncedClick(View v) {
                //返回
                Analytics2.track("IMPORT_BACK");
                // The host is told of a cancel before the screen closes.
                BillImportActivity.this.notifyImportDone();
                finish();
            }
        });

        binding.manualButton.setOnClickListener(new DebouncedClickListener2() {
            @Override
            public void onDebouncedClick(View v) {
                EventTracker2.logEvent("IMPORT_MANUAL");
                // Pressing the manual button keeps the ribbon from appearing on later resumes.
                if (AppPreferences3.getInstance().getInt("show_ribbon_manual", RIBBON_STATE_DEFAULT) != RIBBON_STATE_CLICKED) {
                    AppPreferences3.getInstance().putInt("show_ribbon_manual", RIBBON_STATE_CLICKED);
                }
                Intent intent = new Intent(BillImportActivity.this, ManualChargeActivity.class);
                startActivity(intent);
            }
        });

        binding.marqueeLayout.setOnClickListener(new DebouncedClickListener2() {
            @Override
            public void onDebouncedClick(View v) {
                // Without a registered callback the tap does nothing.
                if (BillImportManager.getInstance().getCallback() != null) {
                    BillImportManager.getInstance().getCallback().handleUrl(BillImportActivity.this, emailConfig.linkUrl);
                }
            }
        });

        // Sets the initial ribbon visibility; onResume runs afterwards and may change both the
        // view and the stored state.
        if (AppPreferences3.getInstance().getInt("show_ribbon_manual", RIBBON_STATE_DEFAULT) == RIBBON_STATE_SHOW) {
            binding.ribbonImage.setVisibility(View.VISIBLE);
        } else {
            binding.ribbonImage.setVisibility(View.GONE);
        }

    }

    private void notifyImportDone() {
        // Every report in this class goes through the callback stored under import_call_back; when
        // none is registered, nothing is sent.
        RouterCallback callback = BillImportManager.getInstance().getCallbackMap().get("import_call_back");
        if (callback != null) {
            BillDoneEntity billDoneEntity = new BillDoneEntity(BillDoneEntity.IMPORT_CANCEL);
            callback.onDone(billDoneEntity.toString());
        }
    }

    /**
     * Maps a sub-flow result to a BillDoneEntity. When the JSON has isParsing true and its type
     * matches email, email is copied to account and tid to otherMsg; for ebank, bankName goes to
     * otherMsg. Both report IMPORT_PARSING_CANCEL with the enriched JSON. Any other case reports
     * IMPORT_SUCCESS with the original text.
     */
    private void handleParseResult(String value) {
        RouterCallback callback = BillImportManager.getInstance().getCallbackMap().get("import_call_back");
        if (callback != null) {
            try {
                JSONObject jsonObject = new JSONObject(value);
                boolean isParsing = jsonObject.optBoolean("isParsing", false);
                if (isParsing) {
                    String type = jsonObject.optString("type", "");
                    if (StringMatcher.matches(type, "email")) {
                        jsonObject.put("account", jsonObject.optString("email", ""));
                        jsonObject.put("otherMsg", jsonObject.optString("tid", ""));
                        BillDoneEntity billDoneEntity = new BillDoneEntity(BillDoneEntity.IMPORT_PARSING_CANCEL, jsonObject.toString());
                        callback.onDone(billDoneEntity.toString());
                    } else if (StringMatcher.matches(type, "ebank")) {
                        jsonObject.put("otherMsg", jsonObject.optString("bankName", ""));
                        BillDoneEntity billDoneEntity = new BillDoneEntity(BillDoneEntity.IMPORT_PARSING_CANCEL, jsonObject.toString());
                        callback.onDone(billDoneEntity.toString());
                    } else {
                        BillDoneEntity billDoneEntity = new BillDoneEntity(BillDoneEntity.IMPORT_SUCCESS, value);
                        callback.onDone(billDoneEntity.toString());
                    }
                } else {
                    BillDoneEntity billDoneEntity = new BillDoneEntity(BillDoneEntity.IMPORT_SUCCESS, value);
                    callback.onDone(billDoneEntity.toString());
                }
            } catch (Exception e) {
                BillDoneEntity billDoneEntity = new BillDoneEntity(BillDoneEntity.IMPORT_SUCCESS, value);
                callback.onDone(billDoneEntity.toString());
            }

        }
    }

    /**
     * Reports a bare status code with no payload.
     */
    private void notifyImportStatus(int importStatusCode) {
        RouterCallback callback = BillImportManager.getInstance().getCallbackMap().get("import_call_back");
        if (callback != null) {
            BillDoneEntity billDoneEntity = new BillDoneEntity(importStatusCode);
            callback.onDone(billDoneEntity.toString());
        }
    }

    @Override
    public void showCountdown(long id) {
        Analytics2.trackWithLabel("SELECT_NETBANK", id + "");
        HashMap<String, String> params = new HashMap<>();
        params.put("bankid", id + "");
        EventTracker2.logEventWithParams("SELECT_NETBANK", params);

        if (id == 0) {
            UrlRouter.with(this).open("nt://sdk-email-login/getEntrancePage?isShowGobackInParse=" + needGobackHome, this, new RouterCallback() {
                @Override
                public void onDone(String s) {
                    EventBus.getDefault().post(new ValueHolder2(s));
                }

                @Override
                public void onError(NeutronError error) {
                    // The router error message is parsed as a decimal status code and forwarded
                    // unchanged.
                    notifyImportStatus(Integer.valueOf(error.getMessage()));
                }
            });
        } else {
            // Example: id 12 with a null loanProductCode opens the route with bankId=12 and an
            // empty loanProductCode value.
            UrlRouter.with(this).open("nt://sdk-ebank-login/loginByBankIdPage?bankId=" + id + "&isShowGobackInParse=" + needGobackHome + "&last_activity_key=true&auto_switch_key=true&loanProductCode=" + (loanProductCode == null ? "" : loanProductCode), this, new RouterCallback() {
                @Override
                public void onDone(String s) {
                    EventBus.getDefault().post(new ValueHolder2(s));
                }

                @Override
                public void onError(NeutronError error) {
                    // Only a parse cancel is forwarded, as status 3; other bank login errors are
                    // dropped.
                    if (error.getCode() == ParseErrors.ParseErrorCode.PARSE_CANCEL.getCode()) {
                        notifyImportStatus(3);
                    }
                }
            });
        }
    }

    @Override
    public void showLoading() {
        // Opens manual import; its result is acted on only when this is the single auto-opened
        // path.
        UrlRouter.with(this).open("nt://sdk-billimport/openManualImport?", this, new RouterCallback() {
            @Override
            public void onDone(String s) {
                JSONObject jsonObject = new JSONObject();
                try {
                    // Text that cannot be parsed leaves the empty object, so optInt returns 0 for
                    // status.
                    jsonObject = new JSONObject(s);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // A cancel is reported as IMPORT_CANCEL. A success reports IMPORT_SUCCESS with an
                // empty payload, because handleParseResult treats the unparseable empty string as
                // a success.
                if (jsonObject.optInt("status") == BillDoneEntity.IMPORT_CANCEL && finishOnResult) {
                    notifyImportDone();
                    finish();
                }
                if (jsonObject.optInt("status") == BillDoneEntity.IMPORT_SUCCESS && finishOnResult) {
                    BillImportActivity.this.handleParseResult("");
                    finish();
                }

            }

            @Override
            public void onError(NeutronError error) {

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful login posts an empty result, which onEventMainThread reports as a success
        // and then finishes; a cancel finishes only when finishOnResult is set.
        if (requestCode == REQUEST_CODE_LOGIN) {
            if (resultCode == RESULT_OK) {
                EventBus.getDefault().post(new ValueHolder2(""));
            } else if (resultCode == RESULT_CANCELED && finishOnResult) {

                notifyImportDone();
                finish();
            }
        } else if (requestCode == REQUEST_CODE_BANK_IMPORT) {
            // Only a cancel is handled for the bank import request.
            if (resultCode == RESULT_CANCELED && finishOnResult) {
                notifyImportDone();
                finish();
            }
        }
    }

    /**
     * Opens the email entrance with an empty emailType; on error it reports and closes only when
     * this screen was opened for a single path.
     */
    private void openOtherEmailLogin() {
        EventTracker2.logEvent("IMPORT_EMAIL_SELECT_OTHERS");
        UrlRouter.with(this).open("nt://sdk-email-login/getEntrancePage?jumpFrom=" + jumpFromValue + "&emailType=&isShowGobackInParse=" + needGobackHome, this, new RouterCallback() {
            @Override
            public void onDone(String s) {
                EventBus.getDefault().post(new ValueHolder2(s));
            }

            @Override
            public void onError(NeutronError error) {
                if (finishOnResult) {
                    notifyImportStatus(Integer.valueOf(error.getMessage()));
                    finish();
                }
            }
        });
    }

    @Override
    public void showToast(String s) {
        // Nothing opens until the agreement on emailConfig is accepted; a short toast asks the
        // user to accept it first.
        if (!emailConfig.agreementAccepted) {
            Toast.makeText(getApplicationContext(), "请先勾选并同意协议", Toast.LENGTH_SHORT).show();
            return;
        }

        // An empty type logs the same event as openOtherEmailLogin; a named type logs
        // IMPORT_EMAIL_ADD with that type as a parameter.
        if (s.equals("")) {
            EventTracker2.logEvent("IMPORT_EMAIL_SELECT_OTHERS");
        } else {
            HashMap<String, String> params = new HashMap<>();
            params.put("emailType", s);
            EventTracker2.logEventWithParams("IMPORT_EMAIL_ADD", params);
        }

        // Same route and error handling as openOtherEmailLogin, with the given type as emailType.
        UrlRouter.with(this).open("nt://sdk-email-login/getEntrancePage?jumpFrom=" + jumpFromValue + "&emailType=" + s + "&isShowGobackInParse=" + needGobackHome, this, new RouterCallback() {
            @Override
            public void onDone(String s) {
                EventBus.getDefault().post(new ValueHolder2(s));
            }

            @Override
            public void onError(NeutronError error) {
                if (finishOnResult) {
                    notifyImportStatus(Integer.valueOf(error.getMessage()));
                    finish();
                }
            }
        });
    }

    @Override
    public void showDialog(String url) {
        WebViewSDK.openWebView(this, url);
    }

    @Override
    public void refresh() {
        // Starts SearchBillActivity instead of reloading this screen.
        Intent intent = new Intent(this, SearchBillActivity.class);
        startActivity(intent);
    }

}
