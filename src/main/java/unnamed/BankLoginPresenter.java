/*
 * Runs the online-bank login screen, standing between a BankLoginView and a shared BankBindState.
 * readArguments fills the state from the intent, and loadEntryAndBank or loadBank then fetch a
 * saved entry or a bank through BankEntryRepository. onBankLoaded decides which access and login
 * type apply, and updateView uses that state to fill the screen. submitLogin checks the input and
 * starts a login through the BankBindLoader. The subscriber from createLoginObserver then reacts
 * to each LoginActuator update: it shows captcha steps, cancels on failure, or caches the input
 * and returns a result. readArguments must run before the load methods, and the bank must be
 * stored before updateView, which reads it without null checks.
 */
package unnamed;

import rx.Subscription;
import rx.Subscriber;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;

import com.sdkebanklogin.R;
import com.lanrovan.lib.link.vo.TDBindNbkBankData;
import com.lanrovan.lib.link.vo.bean.TDNbkBank;
import com.lanrovan.sdk.bindcommon.protocol.vo.BACNbkAccessInputLoginType;
import com.lanrovan.sdk.bindcommon.protocol.vo.BACNbkBank;
import com.lanrovan.sdk.bindcommon.protocol.vo.BACNbkBankAccess;
import com.lanrovan.sdk.bindcommon.protocol.vo.BACNbkBankLoginType;
import com.lanrovan.sdk.bindcommon.protocol.vo.BACNbkEntry;
import com.lanrovan.sdk.ebanklogin.protocol.result.bank.BAABankListResult;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class BankLoginPresenter {
    /**
     * Receives every UI call; each request is wrapped by its bindRequest before being subscribed.
     */
    private BankLoginView view;
    /**
     * Comes from ProviderRegistry and performs login, captcha submission and cancellation of a
     * login actuator.
     */
    private BankBindLoader loginController;
    private BankBindState loginState;
    /**
     * The running login or captcha request; it is unsubscribed before each new request and
     * whenever the observer reaches a final state.
     */
    private Subscription subscription;
    /**
     * Position in the current login-type list that setupLoginTypes turns into the state's login
     * type; updateView sets it before calling setupLoginTypes.
     */
    private int selectedIndex = 0;
    /**
     * Nothing here assigns it, so it stays 0 and submitLogin builds the event name
     * IMPORT_LOGIN_TAB1_NETBANK.
     */
    private int tabIndex;
    /**
     * Analytics parameters for the current login attempt; rebuilt by submitLogin, and extended by
     * the observer with bank and entry ids or an error text.
     */
    private HashMap<String, String> loginParams;
    /**
     * Copied from the cached bank list's selectSavePwd and reported by isSavePwdChecked.
     */
    private boolean savePwd = false;

    public BankLoginPresenter(BankLoginView view, BankBindState loginState) {
        this.view = view;
        this.loginState = loginState;
        this.loginController = ProviderRegistry.getInstance().take(BankBindLoader.class);
    }

    /**
     * Callers are expected to stop setting up the screen when this returns false; the error is
     * already shown.
     */
    public boolean checkPrerequisites() {
        if (!loginState.isLoggedIn()) {
            view.showBankLoadError();
            return false;
        }
        return true;
    }

    /**
     * Reads one of two argument forms: a parcelable link object under "_eKLinkData_", or flat
     * extras. Only the flat form sets the finished, account, SMS, token, retry and SMS-code
     * fields; the link form leaves them as they were.
     */
    public void readArguments(Intent intent) {
        Bundle args = intent.getExtras();
        TDBindNbkBankData linkData = args.getParcelable("_eKLinkData_");

        // The start time is filled with a bank id and the end time with an entry id, and the rest
        // of the class reads them that way.
        if (linkData != null) {
            loginState.setVerifyRequired(linkData.needResult);
            // A missing entry leaves the end time at 0, which loadEntryAndBank treats as no entry to
            // load.
            loginState.setEndTime(linkData.entry == null ? 0 : linkData.entry.entryId);
            TDNbkBank tdNbkBank = linkData.bank;
            if (tdNbkBank != null) {
                // bankId is overwritten from the nested bank before it is copied into the start time
                // below, so the nested value wins when present.
                linkData.bankId = tdNbkBank.bankId;
            }
            // A null autoBind counts as true; only an explicit false turns it off.
            loginState.setBindResult(linkData.autoBind == null || linkData.autoBind);
            loginState.setBankCode(linkData.additionalRequestKey);
            loginState.setStartTime(linkData.bankId);
        } else {
            loginState.setVerifyRequired(args.getBoolean("last_activity_key", false));
            loginState.setStartTime(args.getLong("bankId"));
            loginState.setEndTime(args.getLong("entryId"));
            loginState.setBindResult(args.getBoolean("auto_switch_key", false));
            loginState.setBankCode(args.getString("additional_request_key"));
            loginState.setFinished(args.getBoolean("show_all_login_tab"));
            loginState.setAccount(args.getString("error_msg"));
            loginState.setSmsSent(args.getBoolean("show_import_email_btn"));
            loginState.setTokenValid(args.getBoolean("do_auto_login_entry"));
            loginState.setRetryCount(args.getLong("simple_card_id"));
            loginState.setSmsCode(args.getString("loanProductCode"));
        }
    }

    /**
     * True only when neither id is positive; for example, bank id 0 with entry id 5 returns false,
     * and loadEntryAndBank then loads the entry.
     */
    public boolean isBankUnknown() {
        if (loginState.getStartTime() <= 0 && loginState.getEndTime() <= 0) {
            view.showEmptyState();
            return true;
        }
        return false;
    }

    /**
     * Two requests start together. The cached bank list only supplies savePwd. The second request
     * loads the saved entry when an entry id exists, and otherwise loads the bank by id.
     */
    public void loadEntryAndBank() {
        view.bindRequest(BankEntryRepository.getCachedBankList())
                .subscribe(new BaseSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        handleBankList((BAABankListResult) o);
                    }

                    void handleBankList(BAABankListResult baaBankListResult) {
                        if (baaBankListResult != null) {
                            savePwd = baaBankListResult.selectSavePwd;
                        }
                    }
                });

        if (loginState.getEndTime() > 0) {
            view.bindRequest(BankEntryRepository.loadEntry(loginState.getEndTime(), loginState.isFinished()))
                    .subscribe(new BaseSubscriber() {
                        @Override
                        public void onNext(Object o) {
                            handleEntry((BACNbkEntry) o);
                        }

                        void handleEntry(BACNbkEntry entry) {
                            super.onNext(entry);
                            view.hideProgress();
                            // Both an empty result and an error arrive here as null, so either
                            // falls back to loading the bank by the start time from readArguments.
                            if (entry == null) {
                                loadBank();
                                return;
                            }
                            // The bank id taken from the entry replaces the start time; an entry
                            // without a bank gives 0, and onBankLoaded(null) then shows the empty
                            // state.
                            long bankId = entry.nbkBank != null ? entry.nbkBank.bankId : 0;
                            loginState.setStartTime(bankId);
                            loginState.setEntry(entry);
                            // Loading an entry always clears auto-login, so updateView uses the
                            // entry's own login types rather than the first access's types.
                            loginState.setAutoLogin(false);
                            onBankLoaded(entry.nbkBank);
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            // Errors go through the same path as a null entry, so a failed entry
                            // lookup still tries to load the bank.
                            handleEntry(null);
                        }
                    });
        } else {
            loadBank();
        }
    }

    /**
     * Loads the bank by the start time; an error is turned into null, which onBankLoaded shows as
     * the empty state.
     */
    public void loadBank() {
        view.bindRequest(BankEntryRepository.loadBankById(loginState.getStartTime()))
                .subscribe(new BaseSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        handleBank((BACNbkBank) o);
                    }

                    void handleBank(BACNbkBank nbkBank) {
                        super.onNext(nbkBank);
                        view.hideProgress();
                        onBankLoaded(nbkBank);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        handleBank(null);
                    }
                });
    }

    /**
     * Stores the bank and, when an entry exists, finds its login type. An entry without an access
     * name is matched against the bank's loginTypes by nbkInputType. An entry with an access name
     * is matched against available bank accesses of that name and their available input types. If
     * nothing matches, the entry is dropped and the screen treats the login as a new account.
     * refreshAccess runs unless the empty state was shown.
     */
    public void onBankLoaded(BACNbkBank nbkBank) {
        if (nbkBank == null) {
            view.showEmptyState();
            return;
        }
        loginState.setBank(nbkBank);

        if (loginState.getEntry() != null) {
            // Clearing the login type first means the null check after the block shows only
            // whether this lookup succeeded.
            loginState.setLoginType(null);
            // The labelled block lets an exhausted iterator skip straight to the null check, while
            // a match breaks only the inner while loop.
            loop:
            {
                if (StringUtils3.isEmpty(loginState.getEntry().accessName)) {
                    // No login types at all shows the empty state and returns before refreshAccess
                    // and before the entry is dropped.
                    if (CollectionUtils.isEmpty(loginState.getBank().loginTypes)) {
                        view.showEmptyState();
                        return;
                    } else {
                        Iterator loginTypeIterator = loginState.getBank().loginTypes.iterator();
                        while (true) {
                            if (!loginTypeIterator.hasNext()) break loop;
                            BACNbkBankLoginType loginType = (BACNbkBankLoginType) loginTypeIterator.next();
                            if (loginType != null && loginType.type == loginState.getEntry().nbkInputType) {
                                loginState.setLoginType(BindNavigator.toLoginType(loginType));
                                loginState.setAccountLocked(false);
                                break;
                            }
                        }
                    }
                } else {
                    String accessName = loginState.getEntry().accessName;

                    // No loop here breaks early. If several accesses share the name, or several
                    // input types match, the last one checked wins, and each matching access
                    // overwrites the stored access and its lock flag.
                    for (BACNbkBankAccess bankAccess : loginState.getBank().bankAccess) {
                        if (bankAccess != null && bankAccess.isAvailable
                                && !CollectionUtils.isEmpty(bankAccess.accessInputLoginTypes)) {

                            if (accessName.equals(bankAccess.accessName)) {
                                loginState.setBankAccess(bankAccess);
                                loginState.setAccountLocked(bankAccess.supportCreditCard);

                                for (BACNbkAccessInputLoginType accessInputLoginType : bankAccess.accessInputLoginTypes) {
                                    if (accessInputLoginType != null
                                            && accessInputLoginType.isAvailable
                                            && loginState.getEntry().nbkInputType == accessInputLoginType.type) {
                                        loginState.setLoginType(accessInputLoginType);
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Dropping the entry makes isNewAccount true and sends updateView into its new-account
            // branch.
            if (loginState.getLoginType() == null) {
                loginState.setEntry(null);
            }
        }

        view.refreshAccess();
    }

    public void showBankTitle() {
        view.setBankName(loginState.getBank().bankName);
    }

    /**
     * Has three branches. An existing, unfinished entry gets a fixed name and a hidden login-type
     * row. An existing, finished entry gets its login types from the entry and a visible password.
     * A new account filters the accesses, takes the first one and restores cached name, password
     * and tab. When the host SDK reports version code 141, the password field is emptied
     * afterwards in every branch.
     */
    public void updateView() {
        if (loginState.getEntry() != null) {
            if (!loginState.isFinished()) {
                applyAccess(loginState.getBankAccess(), loginState.isAccountLocked());
                view.setLoginTypeVisible(false);
                view.setInputEnabled(false);
                view.setEntryName(loginState.getEntry().entryName);

                if (loginState.isAutoLogin()) {
                    // A negative index shows the empty state but keeps the earlier selectedIndex,
                    // and the code below still runs.
                    int loginTypeIndex = BankAccessHelper.getInputLoginTypeIndex(loginState.getEntry());
                    if (loginTypeIndex <= -1) {
                        view.showEmptyState();
                    } else {
                        selectedIndex = loginTypeIndex;
                    }
                    // Auto-login takes its tabs from the bank's first access instead of from the
                    // entry.
                    setupLoginTypes(loginState.getBank().bankAccess.get(0).accessInputLoginTypes);
                    view.setPasswordEnabled(true);
                } else {
                    view.setPasswordEnabled(false);
                }

                // A saved entry with a password and a cached password for this bank shows
                // placeholder text instead of the real password; otherwise the field is empty.
                view.setPasswordText(loginState.getEntry().hasPwd && LoginCache.hasCachedPassword(loginState.getStartTime())
                        ? loginState.getPlaceholderText() : "");
                // A non-empty account value from the state (the "error_msg" extra) takes priority
                // over the entry's own errMsg.
                view.setErrorText(StringUtils3.isEmpty(loginState.getAccount())
                        ? loginState.getEntry().errMsg : loginState.getAccount());
                view.setPasswordVisible(false);
            } else {
                view.setErrorText(StringUtils3.isEmpty(loginState.getAccount())
                        ? loginState.getEntry().errMsg : loginState.getAccount());
                applyAccess(loginState.getBankAccess(), loginState.isAccountLocked());

                int loginTypeIndex = BankAccessHelper.getInputLoginTypeIndex(loginState.getEntry());
                if (loginTypeIndex <= -1) {
                    view.showEmptyState();
                } else {
                    selectedIndex = loginTypeIndex;
                }

                setupLoginTypes(BankAccessHelper.getLoginTypes(loginState.getEntry()));
                view.setEntryName(loginState.getEntry().entryName);
                view.setPasswordText(loginState.getEntry().hasPwd && LoginCache.hasCachedPassword(loginState.getStartTime())
                        ? loginState.getPlaceholderText() : "");
                view.setPasswordVisible(true);
            }
        } else {
            // Filtering can leave no accesses, and then the branch returns before selecting a tab
            // or filling the fields.
            filterAccessByCard();
            if (CollectionUtils.isEmpty(loginState.getBank().bankAccess)) {
                return;
            }
            selectAccess(loginState.getBank().bankAccess.get(0));

            // Looks up this bank's cached login type among the first access's input types; if it
            // is not found, the first tab is used. For example, a cached type at position 2
            // selects the third tab.
            int tabPosition = BankAccessHelper.indexOfType(loginState.getBank().bankAccess.get(0).accessInputLoginTypes,
                    LoginCache.getCachedLoginType(loginState.getStartTime()));
            if (tabPosition <= -1) {
                selectedIndex = 0;
            } else {
                selectedIndex = tabPosition;
            }

            setupLoginTypes(loginState.getBank().bankAccess.get(0).accessInputLoginTypes);
            view.setEntryName(LoginCache.getCachedName(loginState.getStartTime()));
            view.setPasswordText(LoginCache.hasCachedPassword(loginState.getStartTime())
                    ? LoginCache.getCachedPassword(loginState.getStartTime()) : "");
            // Visibility follows the smsSent flag read from "show_import_email_btn".
            view.setPasswordVisible(loginState.isSmsSent());
        }

        if (HostSdkManager.getInstance().getVersionCode() == 141) {
            view.setPasswordText("");
        }
    }

    /**
     * Adds one item per login type. The flag is true only for position 1 when there are at least
     * three types: three types give false, true, false, and two give false, false. The state takes
     * the type at selectedIndex; if selectedIndex is past the end, the earlier login type stays.
     * Tabs are shown only for more than one type.
     */
    public void setupLoginTypes(List<BACNbkAccessInputLoginType> selectTypes) {
        for (int position = 0; position < selectTypes.size(); position++) {
            if (selectTypes.size() >= 3 && position == 1) {
                view.addLoginTypeItem(position, selectTypes.get(position), true);
            } else {
                view.addLoginTypeItem(position, selectTypes.get(position), false);
            }

            if (position == selectedIndex) {
                loginState.setLoginType(selectTypes.get(selectedIndex));
            }
        }

        if (selectTypes.size() > 1) {
            view.setTabCount(selectTypes.size());
            view.setLoginTypeVisible(true);
        } else {
            view.setLoginTypeVisible(false);
        }
    }

    /**
     * Changes the bank's own access list. When the cache is ready, it removes every access without
     * credit-card support and shows the suspension message if none were left to begin with or none
     * remain.
     */
    public void filterAccessByCard() {
        if (CollectionUtils.isEmpty(loginState.getBank().bankAccess)) {
            view.showUnsupportedMessage("该网银暂停服务");
            return;
        }

        if (loginState.isCacheReady()) {
            for (int i = 0; i < loginState.getBank().bankAccess.size(); i++) {
                if (!loginState.getBank().bankAccess.get(i).supportCreditCard) {
                    loginState.getBank().bankAccess.remove(i);
                    // Stepping back keeps the index on the element that moved into the freed slot.
                    // For example, [A no, B no, C yes] removes A and then B at index 0, and keeps
                    // C.
                    i--;
                }
            }
        }

        if (CollectionUtils.isEmpty(loginState.getBank().bankAccess)) {
            view.showUnsupportedMessage("该网银暂停服务");
        }
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public long getBankId() {
        return loginState.getStartTime();
    }

    public boolean isEditMode() {
        return loginState.isAccountLocked();
    }

    public boolean isSavingEnabled() {
        return loginState.isLoginTypeValid();
    }

    public boolean hasSmsCaptcha() {
        return loginState.getBank().hasSmsCaptcha;
    }

    public boolean isNewAccount() {
        return loginState.getEntry() == null;
    }

    public boolean isCardOnly() {
        return loginState.isBankAccessValid();
    }

    public String getBankNameText() {
        return StringUtils3.nullToEmpty(loginState.getBank().bankName);
    }

    public String getPhoneText() {
        return StringUtils3.nullToEmpty(loginState.getBank().phone);
    }

    /**
     * Uses the access's own credit-card support as the lock flag.
     */
    public void selectAccess(BACNbkBankAccess access) {
        if (access != null) {
            applyAccess(access, access.supportCreditCard);
        }
    }

    /**
     * Pin code and captcha values are copied only from a credit-card access; otherwise the earlier
     * values stay. The credit-card control is enabled only when the account is locked and a pin
     * code exists.
     */
    public void applyAccess(BACNbkBankAccess bankAccess, boolean isAcctLocked) {
        if (bankAccess != null && bankAccess.supportCreditCard) {
            loginState.setPinCode(bankAccess.forgetUrl);
            loginState.setCaptcha(bankAccess.openUrl);
        }

        loginState.setAccountLocked(isAcctLocked);
        if (isAcctLocked) {
            view.setSupportCreditCard(true);
            view.setCreditCardEnabled(!StringUtils3.isEmpty(loginState.getPinCode()));
        } else {
            view.setSupportCreditCard(false);
            view.setCreditCardEnabled(false);
        }
    }

    public String getCachedPinCode() {
        return loginState.getPinCode();
    }

    /**
     * Stores the account and password per access name in SparseArrays keyed by login type. A later
     * call for the same access and type replaces the earlier values. Without a login type, nothing
     * is saved.
     */
    public void saveLoginCache(String account, String password) {
        if (loginState.getLoginType() == null) {
            return;
        }

        if (loginState.getBankArray(loginState.getLoginType().accessName) == null) {
            loginState.putBankArray(loginState.getLoginType().accessName, new SparseArray<String>());
        }
        loginState.getBankArray(loginState.getLoginType().accessName).append(loginState.getLoginType().type, account);

        if (loginState.getAccessArray(loginState.getLoginType().accessName) == null) {
            loginState.putAccessArray(loginState.getLoginType().accessName, new SparseArray<String>());
        }
        loginState.getAccessArray(loginState.getLoginType().accessName).append(loginState.getLoginType().type, password);
    }

    /**
     * Creates empty arrays for the current access if needed, so the lookups return null rather
     * than failing; a missing value is shown as an empty string.
     */
    public void restoreCache() {
        BACNbkAccessInputLoginType loginType = loginState.getLoginType();
        String username = null;
        String pwd = null;

        if (loginType != null) {
            if (loginState.getBankArrayCache().get(loginState.getLoginType().accessName) == null) {
                loginState.getBankArrayCache().put(loginState.getLoginType().accessName, new SparseArray<String>());
            }
            if (loginState.getAccessArrayCache().get(loginState.getLoginType().accessName) == null) {
                loginState.getAccessArrayCache().put(loginState.getLoginType().accessName, new SparseArray<String>());
            }
            username = loginState.getBankArrayCache().get(loginState.getLoginType().accessName).get(loginState.getLoginType().type);
            pwd = loginState.getAccessArrayCache().get(loginState.getLoginType().accessName).get(loginState.getLoginType().type);
        }

        view.setEntryName(StringUtils3.nullToEmpty(username));
        view.setPasswordText(StringUtils3.nullToEmpty(pwd));
    }

    /**
     * Checks conditions in order: bind result, then entry, then bank. Each true case needs a
     * cached password for the bank, and any exception gives false.
     */
    public boolean canAutoLogin() {
        try {
            if (loginState.getBindResult() && LoginCache.hasCachedPassword(loginState.getStartTime())) {
                return true;
            } else if (loginState.getEntry() != null) {
                return loginState.getEntry().hasPwd && LoginCache.hasCachedPassword(loginState.getStartTime());
            } else if (loginState.getBank() != null) {
                return !loginState.getBank().hasSmsCaptcha && LoginCache.hasCachedPassword(loginState.getStartTime());
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Returns true when no error id was found. Checks run in order: account (skipped in update
     * mode), empty password, password shorter than 4 characters, then save-password consent. Only
     * the first error is shown. For example, "abc" fails the length check and "abcd" passes it.
     * This relies on resource ids being positive.
     */
    public boolean validateInputs(boolean isUpdateMode,
                                   String accessName,
                                   String inputName,
                                   String password,
                                   boolean isSavePassword) {
        int errmsg = 0;
        if (!isUpdateMode) {
            errmsg = getValidationError(accessName, inputName);
        }
        if (errmsg <= 0) {
            if (TextUtils.isEmpty(password)) {
                errmsg = R.string.baa_add_account_password_null;
            } else {
                if (password.length() < 4) {
                    errmsg = R.string.baa_add_account_password_err;
                }
            }
        }
        if (errmsg <= 0) {
            errmsg = isSavePassword ? 0 : R.string.baa_add_account_consent_no;
        }
        if (errmsg <= 0) {
            return true;
        }
        view.showValidationError(errmsg);
        return false;
    }

    /**
     * Returns 0 when the input is accepted. "card" and "identity" also check the number format,
     * "mobile" checks only for emptiness, and any other access only requires a non-empty name.
     */
    public int getValidationError(String accessName, String inputName) {
        if (StringUtils3.isEqual(accessName, "card")) {
            if (TextUtils.isEmpty(inputName)) {
                return R.string.baa_add_account_cardnum_null;
            } else if (!StringUtils3.isCardNumber(inputName)) {
                return R.string.baa_add_account_cardnum_prompt;
            }
        } else if (StringUtils3.isEqual(accessName, "identity")) {
            if (TextUtils.isEmpty(inputName)) {
                return R.string.baa_add_account_id_null;
            } else if (!StringUtils3.isIdNumber(inputName)) {
                return R.string.baa_add_account_id_prompt;
            }
        } else if (StringUtils3.isEqual(accessName, "mobile")) {
            if (TextUtils.isEmpty(inputName)) {
                return R.string.baa_add_phone_id_null;
            }
        } else if (TextUtils.isEmpty(inputName)) {
            return R.string.baa_add_account_name_null;
        }
        return 0;
    }

    /**
     * Takes the name from the saved entry when there is one. The password depends on the input
     * type: type 0 means the typed value, trimmed; otherwise the entry's placeholder or the
     * default code is used. After validation, it cancels the previous request and starts either an
     * entry-based or an account-based login, with a fresh analytics map.
     */
    public void submitLogin() {
        view.resetFields();
        view.setErrorText(null);

        String inputName;
        if (loginState.getEntry() != null) {
            inputName = loginState.getEntry().entryName;
        } else {
            inputName = StringUtils3.valueOrEmpty(view.getInputName());
        }

        String password;
        if (view.getInputType() == 0) {
            if (!StringUtils3.isEmpty(view.getInputValue())) {
                password = view.getInputValue().trim();
            } else {
                password = null;
            }
        } else if (loginState.getEntry() != null) {
            if (loginState.getEntry().hasPwd) {
                password = loginState.getPlaceholderText();
            } else {
                password = loginState.getDefaultCode();
            }
        } else {
            password = loginState.getDefaultCode();
        }

        // Read before validation and the input clearing, and used at the end to decide whether the
        // "2020" event is logged.
        boolean cardRequired = view.isCardInputRequired();

        // Update mode, which skips the account check, applies only to a saved entry with a
        // positive mId.
        if (!validateInputs(loginState.getEntry() != null && loginState.getEntry().mId > 0,
                loginState.getLoginTypeLabel(), inputName, password, view.isPasswordSaved())) {
            return;
        }

        view.clearPasswordInput();
        // A saved entry whose password is still the placeholder sends null rather than the
        // placeholder text.
        if (StringUtils3.isEqual(password, loginState.getPlaceholderText()) && loginState.getEntry() != null) {
            password = null;
        }

        Subscriptions.unsubscribe(subscription);
        loginParams = null;
        loginParams = new HashMap<>();

        if (loginState.getEntry() == null) {
            Analytics.logEvent("2016");
        }

        // The entry-based login runs only when the entry's input type still equals the selected
        // login type; picking another tab on a saved entry uses the account login instead.
        if (loginState.getEntry() != null
                && loginState.getEntry().nbkInputType == AccessInputTypes.getType(loginState.getLoginType())) {
            loginParams.put("login_type", "2");
            loginParams.put("access_name", loginState.getEntry().accessName);
            loginParams.put("input_type", "" + loginState.getEntry().nbkInputType);

            subscription = view.bindRequest(loginController.loginByEntryId(
                    loginState.getEntry().mId,
                    inputName,
                    password,
                    true,
                    loginState.getBank().bankId,
                    loginState.getBank().bankName,
                    loginState.isAccountLocked(),
                    loginState.getLoginType() != null ? loginState.getLoginType().select : null,
                    loginState.getBankCode()))
                    .subscribe(createLoginObserver());

        } else {
            Analytics2.logEventWithValue("IMPORT_LOGIN_TAB" + (tabIndex + 1) + "_NETBANK",
                    loginState.getBank().bankId + "");

            // This return comes after the previous request was already unsubscribed, so no request
            // remains active.
            if (loginState.getLoginType() == null) {
                view.showEmptyState();
                return;
            }

            String accessName = loginState.getLoginType().accessName;
            int loginType = AccessInputTypes.getType(loginState.getLoginType());

            loginParams.put("login_type", "1");
            loginParams.put("access_name", accessName);
            loginParams.put("input_type", "" + loginType);

            subscription = view.bindRequest(loginController.loginByAccount(
                    loginType,
                    accessName,
                    inputName,
                    password,
                    true,
                    loginState.getBank().bankId,
                    loginState.getBank().bankName,
                    loginState.isAccountLocked(),
                    loginState.getLoginType().select,
                    loginState.getBankCode(),
                    loginState.getRetryCount(),
                    loginState.getSmsCode()))
                    .subscribe(createLoginObserver());
        }

        Analytics2.logEventWithParams("LOGIN_CLICK", loginParams);
        if (canAutoLogin() && !cardRequired) {
            Analytics.logEvent("2020");
        }
    }

    /**
     * Each call returns a new subscriber. onError and onCompleted only log. handleLoginResult
     * marks the state as refreshing and records the entry id, or -1 when there is none.
     * Intermediate statuses keep the request running, and the captcha status hands control to
     * retryVerification or cancelVerification. Failures cancel the actuator. Success caches the
     * input and returns the bank id and code to the view.
     */
    private Subscriber<LoginActuator> createLoginObserver() {
        return new Subscriber<LoginActuator>() {
            @Override
            public void onCompleted() {
                Logger2.debug("onCompleted Actuator", "");
            }

            @Override
            public void onError(Throwable e) {
                Logger2.debug("onError Actuator", e == null ? "" : e.getMessage());
            }

            @Override
            public void onNext(LoginActuator loginActuator) {
                handleLoginResult(loginActuator);
            }

            void handleLoginResult(LoginActuator actuator) {
                loginState.setRefreshing(true);

                if (actuator != null) {
                    Logger2.debug("BAANbkLoginActuator", actuator.toString());
                    loginState.setLastUpdated(actuator.getEntryId() == null ? -1 : actuator.getEntryId());
                }

                if (actuator == null
                        || actuator.isLoginSuccess() == null
                        || !actuator.isLoginSuccess()) {

                    // A missing status or an abandoned actuator skips the switch and goes to the
                    // short cancellation at the end of this branch.
                    if (actuator != null
                            && actuator.getLastExecutorStatus() != null
                            && !actuator.isAbandoned()) {

                        String errorMsg = null;

                        switch (actuator.getLastExecutorStatus().status) {
                            // Progress statuses keep the subscription, so later updates still
                            // reach this handler.
                            case Login:
                            case LoginProgress:
                                if (actuator.getLastExecutorStatus().result != null) {
                                    view.showToast(actuator.getLastExecutorStatus().result.getPrompt());
                                }
                                view.clearCaptcha();
                                view.clearPasswordInput();
                                return;

                            // Records failure analytics and then breaks to the shared cancellation
                            // and error display below.
                            case LoginFailure:
                                if (loginParams == null) {
                                    loginParams = new HashMap<>();
                                }
                                loginParams.put("bank_id", "" + loginState.getStartTime());
                                if (loginState.getEntry() != null) {
                                    loginParams.put("entry_id", "" + loginState.getEntry().mId);
                                }
                                Analytics2.logEventWithParams("LOGIN_FAIL", loginParams);
                                EventTracker2.logEvent("VALIDATE_NETBANK_FAILURE");

                                if (loginState.getEntry() == null) {
                                    Analytics2.logEventWithValue("VALIDATE_NETBANK_FAILURE",
                                            loginState.getStartTime() + "   1");
                                } else {
                                    Analytics2.logEventWithValue("VALIDATE_NETBANK_FAILURE",
                                            loginState.getStartTime() + "   2");
                                }
                                break;

                            // Stops listening and opens the captcha UI; the login continues only
                            // through retryVerification.
                            case WaitInteractions:
                                Analytics2.logEvent("LOGIN_CAPTCHA");
                                Subscriptions.unsubscribe(subscription);
                                view.hideProgress();
                                view.showVerification(actuator);
                                view.showDialog(actuator.getLastLoginVerification(),
                                        actuator.getBankName(), "", actuator.getLastExecutorStatus());
                                view.showCaptchaInput();
                                return;

                            case EstablishingInteractions:
                                if (actuator.getLastExecutorStatus().result != null) {
                                    errorMsg = actuator.getLastExecutorStatus().result.getPrompt();
                                }
                                // Uses a fixed progress text when the status has no prompt, and
                                // keeps the request running.
                                String message = errorMsg == null ? "正在发送数据..." : errorMsg;
                                view.showProgressMessage(message);
                                return;

                            default:
                                break;
                        }

                        Subscriptions.unsubscribe(subscription);
                        loginController.cancelEntry(actuator);
                        view.hideProgress();
                        view.hideCaptchaInput();
                        view.clearCaptcha();

                        if (actuator.getLastExecutorStatus().result != null) {
                            errorMsg = actuator.getLastExecutorStatus().result.getPrompt();
                            view.showLoginError(actuator, errorMsg);
                        } else {
                            view.setErrorText(null);
                        }

                        if (loginParams == null) {
                            loginParams = new HashMap<>();
                        }
                        // An empty error message is replaced by a fixed text.
                        loginParams.put("error_msg", StringUtils3.isEmpty(errorMsg) ? "未知错误" : errorMsg);
                        return;
                    }

                    Subscriptions.unsubscribe(subscription);
                    if (actuator != null) {
                        loginController.cancelEntry(actuator);
                    }
                    view.hideProgress();
                    view.clearCaptcha();
                    return;
                }

                // Success: the card-required flag, input value and account name are cached under
                // the bank id.
                Subscriptions.unsubscribe(subscription);
                LoginCache.saveCardRequired(loginState.getStartTime(), view.isCardInputRequired());
                LoginCache.saveInputValue(loginState.getStartTime(), view.getInputValue().toString());
                LoginCache.saveName(loginState.getStartTime(), actuator.getAccountName());

                if (loginState.getEntry() == null) {
                    Analytics2.logEventWithValue("VALIDATE_NETBANK_SUCCESS",
                            loginState.getBank().bankId + "   1");
                    Analytics.logEvent("2017");
                } else {
                    Analytics2.logEventWithValue("VALIDATE_NETBANK_SUCCESS",
                            loginState.getBank().bankId + "   2");
                }

                Analytics2.logEvent("LOGIN_SUCCESS");
                EventTracker2.logEvent("VALIDATE_NETBANK_SUCCESS");

                view.clearEntry();
                view.hideProgress();
                view.clearCaptcha();
                view.resetFields();

                TDBindNbkBankData result = new TDBindNbkBankData();
                result.bankId = loginState.getStartTime();
                result.additionalRequestKey = loginState.getBankCode();

                // When verification is not required, only the bank id and code are returned.
                // Otherwise, the entry's time is stored and the login type is cached before both
                // ids are returned.
                if (!loginState.isVerifyRequired()) {
                    view.returnResult(result);
                    return;
                }

                loginState.setLastUpdated(-1);
                BankStatusCache.getInstance().setCounter(
                        String.valueOf(actuator.getEntryId()),
                        System.currentTimeMillis());
                LoginCache.saveLoginType(loginState.getStartTime(), loginState.getLoginType().type);
                view.returnResultWithIds(result, actuator.getEntryId(), actuator.getBankId());
            }
        };
    }

    /**
     * Returns the end time, which holds the entry id from readArguments.
     */
    public long getEntryId() {
        return loginState.getEndTime();
    }

    /**
     * A null type is ignored; input is enabled only when the type has a password.
     */
    public void selectLoginType(BACNbkAccessInputLoginType loginType, boolean hasPassword) {
        if (loginType == null) return;
        loginState.setLoginType(loginType);
        view.setInputEnabled(hasPassword);
    }

    public boolean matchesAccountName(String accName) {
        return StringUtils3.isEqual(loginState.getLoginTypeLabel(), accName);
    }

    public String getUserName() {
        return loginState.getLoginTypeHint();
    }

    public String getPasswordHint() {
        return loginState.getLoginTypeTip();
    }

    /**
     * True when there is no login type, its access name is empty, or AccessInputTypes reports a
     * password title for it.
     */
    public boolean isLoginTypeEmpty() {
        return loginState.getLoginType() == null
                || StringUtils3.isEmpty(loginState.getLoginType().accessName)
                || AccessInputTypes.hasPwdTitle(loginState.getLoginType());
    }

    /**
     * The bank access's forgot-password page; null before an access is chosen.
     */
    public String getAccountNote() {
        return loginState.getBankAccess() == null ? null : loginState.getBankAccess().forgetUrl;
    }

    public String getAccessDisplayName() {
        return AccessInputTypes.getPwdHint(loginState.getLoginType());
    }

    public String getAccessHint() {
        return AccessInputTypes.getPwdHint2(loginState.getLoginType());
    }

    /**
     * Returns the password pattern of the current login type.
     */
    public String getErrorMessage() {
        return AccessInputTypes.getPwdRegex(loginState.getLoginType());
    }

    /**
     * Returns the account pattern of the current login type.
     */
    public String getAccessTip() {
        return AccessInputTypes.getAccRegex(loginState.getLoginType());
    }

    public long getAccessCardId() {
        return AccessInputTypes.getEntranceId(loginState.getLoginType());
    }

    public boolean isReloginNeeded() {
        // Becomes true once any login result has been handled.
        return loginState.isRefreshing();
    }

    public long getSimpleCardId() {
        return loginState.getLastUpdated();
    }

    /**
     * Replaces the stopped request with a captcha submission; its updates go through a new
     * observer with the same handling.
     */
    public void retryVerification(String code, LoginActuator actuator) {
        Subscriptions.unsubscribe(subscription);
        subscription = view.bindRequest(loginController.submitCaptcha(actuator, code)).subscribe(createLoginObserver());
    }

    /**
     * Ends a login that was waiting for a captcha, clears the captcha UI and shows the
     * cancellation message.
     */
    public void cancelVerification(LoginActuator actuator) {
        Subscriptions.unsubscribe(subscription);
        loginController.cancelEntry(actuator);
        view.hideProgress();
        view.hideCaptchaInput();
        view.clearCaptcha();
        view.showValidationError(R.string.baa_nbk_login_cancel_verification);
    }

    /**
     * Under auto-login the entry is dropped first, so only a saved entry with a valid token
     * ("do_auto_login_entry") is submitted automatically.
     */
    public void resumeLogin() {
        if (loginState.isAutoLogin()) {
            loginState.setEntry(null);
        }
        if (loginState.getEntry() != null
                && loginState.isTokenValid()
                && !loginState.isAutoLogin()) {
            submitLogin();
        }
    }

    public boolean isSavePwdChecked() {
        return savePwd;
    }

    public String getAdditionalRequest() {
        return loginState.getSmsCode();
    }
}
