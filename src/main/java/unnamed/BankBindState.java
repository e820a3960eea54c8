/*
 * Holds the mutable state of one account-binding flow: the chosen bank code and related protocol
 * objects, the entered account, PIN, SMS code and captcha, progress flags, timing values and two
 * per-bank-code caches of SparseArray<String>. Most members plainly store and return a field.
 * isLoggedIn and isCacheReady read live values from SdkCore instead of fields. The login-type
 * helpers pass the stored login type to AccessInputTypes, so they change as soon as setLoginType
 * is called.
 */
package unnamed;

import android.util.SparseArray;

import com.lanrovan.sdk.bindcommon.protocol.vo.BACNbkAccessInputLoginType;
import com.lanrovan.sdk.bindcommon.protocol.vo.BACNbkBank;
import com.lanrovan.sdk.bindcommon.protocol.vo.BACNbkBankAccess;
import com.lanrovan.sdk.bindcommon.protocol.vo.BACNbkEntry;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 用户绑定账户过的状态对象
 */
public class BankBindState {

    private String bankCode;
    private BACNbkBank bank;
    private BACNbkEntry entry;
    private BACNbkAccessInputLoginType loginType;
    private BACNbkBankAccess bankAccess;
    private String account;
    private String pinCode;

    /**
     * Both caches map a bank code to an int-keyed SparseArray; putting the same code twice
     * replaces the earlier array.
     */
    private HashMap<String, SparseArray<String>> bankArrayCache = new HashMap<>();
    private HashMap<String, SparseArray<String>> accessArrayCache = new HashMap<>();

    /**
     * Zero until setStartTime is called; this class applies no unit or ordering check against
     * endTime.
     */
    private long startTime = 0;

    private long endTime = 0;

    /**
     * Boxed so that null can mean no bind result has been recorded yet; setBindResult autoboxes
     * its primitive argument.
     */
    private Boolean bindResultLong;

    private boolean autoLogin;
    private boolean smsSent = false;
    private boolean finished = false;
    private boolean tokenValid = false;
    private String smsCode;
    private String captcha;
    private boolean accountLocked;

    private boolean verifyRequired;
    /**
     * The only field held in an atomic wrapper, so set and get on the refreshing flag are seen
     * across threads; every other field is a plain field with no synchronization.
     */
    private AtomicBoolean refreshing = new AtomicBoolean(false);
    /**
     * Starts at -1 so a state that was never updated differs from a timestamp of 0.
     */
    private long lastUpdated = -1L;
    private long retryCount = 0L;

    public long getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(long retryCount) {
        this.retryCount = retryCount;
    }

    public boolean isAutoLogin() {
        return autoLogin;
    }

    public void setAutoLogin(boolean autoLogin) {
        this.autoLogin = autoLogin;
    }

    /**
     * Not stored; asks the host on every call.
     */
    public boolean isLoggedIn() {
        return SdkCore.getConfig().isLoggedIn();
    }


    public void setVerifyRequired(boolean verifyRequired) {
        this.verifyRequired = verifyRequired;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setBindResult(boolean bindResultLong) {
        this.bindResultLong = bindResultLong;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public boolean isVerifyRequired() {
        return verifyRequired;
    }

    /**
     * Returns null until setBindResult has run, and unboxing that null into a boolean throws
     * NullPointerException.
     */
    public Boolean getBindResult() {
        return bindResultLong;
    }

    public String getBankCode() {
        return bankCode;
    }

    public void setBank(BACNbkBank bank) {
        this.bank = bank;
    }

    public BACNbkBank getBank() {
        return bank;
    }

    public void setEntry(BACNbkEntry entry) {
        this.entry = entry;
    }

    public BACNbkEntry getEntry() {
        return entry;
    }

    public void setLoginType(BACNbkAccessInputLoginType loginType) {
        this.loginType = loginType;
    }

    public BACNbkAccessInputLoginType getLoginType() {
        return loginType;
    }


    public void setBankAccess(BACNbkBankAccess bankAccess) {
        this.bankAccess = bankAccess;
    }

    public BACNbkBankAccess getBankAccess() {
        return bankAccess;
    }


    public void setAccountLocked(boolean accountLocked) {
        this.accountLocked = accountLocked;
    }

    public boolean isAccountLocked() {
        return this.accountLocked;
    }

    /**
     * Rebuilds the map if the field is null, so callers never receive null even though the field
     * starts initialized; getAccessArrayCache does the same.
     */
    public HashMap<String, SparseArray<String>> getBankArrayCache() {
        if (bankArrayCache == null) {
            bankArrayCache = new HashMap<>();
        }
        return bankArrayCache;
    }

    public HashMap<String, SparseArray<String>> getAccessArrayCache() {
        if (accessArrayCache == null) {
            accessArrayCache = new HashMap<>();
        }
        return accessArrayCache;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing.set(refreshing);
    }

    public boolean isRefreshing() {
        return this.refreshing.get();
    }

    public void setLastUpdated(long lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    public long getLastUpdated() {
        return this.lastUpdated;
    }

    /**
     * Not stored; asks the session handler on every call.
     */
    public boolean isCacheReady() {
        return SdkCore.getSessionHandler().isCacheReady();
    }

    /**
     * The answer comes from AccessInputTypes for the current login type, which is null until
     * setLoginType is called.
     */
    public boolean isLoginTypeValid() {
        return AccessInputTypes.isAccountType(getLoginType());
    }

    /**
     * Checks the stored login type through AccessInputTypes.isQueryPassword; the bankAccess field
     * is not consulted.
     */
    public boolean isBankAccessValid() {
        return AccessInputTypes.isQueryPassword(getLoginType());
    }

    /**
     * HashMap.get gives null when no array was stored for this code, or when null was stored for
     * it.
     */
    public SparseArray<String> getBankArray(String bankCode) {
        return getBankArrayCache().get(bankCode);
    }

    /**
     * {@link #getBankArray(String)} 方法的对应数据存储
     */
    public void putBankArray(String bankCode, SparseArray<String> bankArray) {
        getBankArrayCache().put(bankCode, bankArray);
    }

    public SparseArray<String> getAccessArray(String bankCode) {
        return getAccessArrayCache().get(bankCode);
    }

    /**
     * {@link #getAccessArray(String)} 方法的对应数据存储
     */
    public void putAccessArray(String bankCode, SparseArray<String> accessArray) {
        getAccessArrayCache().put(bankCode, accessArray);
    }

    /**
     * Label, hint and tip are each recomputed from the current login type on every call.
     */
    public String getLoginTypeLabel() {
        return AccessInputTypes.getParseRule(getLoginType());
    }

    public String getLoginTypeHint() {
        return AccessInputTypes.getAccHint(getLoginType());
    }

    public String getLoginTypeTip() {
        return AccessInputTypes.getAccHint2(getLoginType());
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public boolean isFinished() {
        return this.finished;
    }

    public void setAccount(String input) {
        this.account = input;
    }

    public String getAccount() {
        return this.account;
    }

    public void setSmsSent(boolean sent) {
        smsSent = sent;
    }

    public boolean isSmsSent() {
        return this.smsSent;
    }


    public void setPinCode(String pinCode) {
        this.pinCode = pinCode;
    }

    public String getPinCode() {
        return pinCode;
    }

    public void setCaptcha(String captcha) {
        this.captcha = captcha;
    }

    public boolean isTokenValid() {
        return this.tokenValid;
    }

    public String getSmsCode() {
        return smsCode;
    }


    public void setTokenValid(boolean valid) {
        this.tokenValid = valid;
    }


    /**
     * Fixed literal, independent of any state in this object; getDefaultCode likewise returns a
     * constant.
     */
    public String getPlaceholderText() {
        return "我是查询密码";
    }

    public String getDefaultCode() {
        return "123456";
    }

    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
    }
}
