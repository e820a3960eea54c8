/*
 * Tracks one bank login and import attempt: its identity (a random UUID and creation time), bank
 * and account details, the last executor status and verification, and success flags derived from
 * that status. After construction, setLastExecutorStatus is the only method that changes the
 * success flags and the last interaction time. equals and hashCode use the UUID, but ordering uses
 * the creation time, so two actuators can compare as 0 and still be unequal. copy returns a
 * separate object with the same id, so it equals its source.
 */
package unnamed;

import com.lanrovan.creditcardmgr.vo.nbkimport.LoginVerification;

import java.util.UUID;

/**
 * 记录和存储登陆状态信息
 */
public class LoginActuator implements Comparable {

    /**
     * Sole basis of equals and hashCode; copies keep it.
     */
    private final UUID id;

    /**
     * Epoch milliseconds at construction; compareTo orders by this value.
     */
    private final long createTime;

    /**
     * Optional key fixed at construction and null for the no-argument constructor; here it is only
     * carried into copies and toString.
     */
    private final String additionalRequestKey;

    private String taskId;

    private Long entryId;

    /**
     * 用户输入的账号
     */
    private String accountName;

    private long bankId;

    private String bankName;

    /**
     * Whether the login actuation has been abandoned
     */
    private boolean abandoned = false;

    /**
     * Whether the attempt to login has concluded in success
     * true:login success    false:login failure     null:in progress
     */
    private Boolean loginSuccess = null;

    /**
     * Uses the same true, false or null scheme as loginSuccess, for the import phase.
     */
    private Boolean importSuccess = null;

    private ExecutorStatus lastExecutorStatus;

    private LoginVerification lastLoginVerification;

    /**
     * Time of the last status that waits on the user; it starts at createTime.
     */
    private long lastInteractionsTime;

    private String customerPhone;

    private String errorCode;

    /**
     * Equivalent to passing a null additional request key.
     */
    public LoginActuator() {
        this(null);
    }

    public LoginActuator(final String additionalRequestKey) {
        this.id = UUID.randomUUID();
        this.createTime = System.currentTimeMillis();
        this.additionalRequestKey = additionalRequestKey;
        this.lastInteractionsTime = createTime;
    }

    /**
     * Used only by copy; lastInteractionsTime stays 0 until copy sets it.
     */
    private LoginActuator(UUID id, long createTime, String additionalRequestKey) {
        this.id = id;
        this.createTime = createTime;
        this.additionalRequestKey = additionalRequestKey;
    }

    public UUID getId() {
        return id;
    }

    public boolean isAbandoned() {
        return abandoned;
    }

    public Boolean isLoginSuccess() {
        return loginSuccess;
    }

    /**
     * Marks the login actuation as abandoned.
     */
    public void abandon() {
        // Only sets the flag; the status and success flags are left as they are.
        this.abandoned = true;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setEntryId(Long entryId) {
        this.entryId = entryId;
    }

    public Long getEntryId() {
        return entryId;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setBank(long bankId, String bankName) {
        this.bankId = bankId;
        this.bankName = bankName;
    }

    public long getBankId() {
        return bankId;
    }

    public String getBankName() {
        return bankName;
    }

    public ExecutorStatus getLastExecutorStatus() {
        return lastExecutorStatus;
    }

    /**
     * Maps the new stage to the two flags. Login, EstablishingInteractions and WaitInteractions
     * also stamp lastInteractionsTime and clear both flags; login progress stages clear both
     * flags; LoginFailure sets login to false; LoginSuccessful and the import progress stages set
     * login to true; ImportSuccessful sets both to true. A null status is stored, but the flags
     * and time stay unchanged.
     */
    public void setLastExecutorStatus(ExecutorStatus lastExecutorStatus) {
        this.lastExecutorStatus = lastExecutorStatus;
        // 如果是需要用户交互状态，记录时间
        if (this.lastExecutorStatus != null) {
            if (this.lastExecutorStatus.status == ExecutorState.Login
                    || this.lastExecutorStatus.status == ExecutorState.EstablishingInteractions
                    || this.lastExecutorStatus.status == ExecutorState.WaitInteractions) {
                this.lastInteractionsTime = System.currentTimeMillis();
                this.loginSuccess = null;
                this.importSuccess = null;
            } else {
                if (this.lastExecutorStatus.status == ExecutorState.LoginProgress
                        || this.lastExecutorStatus.status == ExecutorState.SuspendedLoginProgress) {
                    loginSuccess = null;
                    importSuccess = null;
                } else if (this.lastExecutorStatus.status == ExecutorState.LoginFailure) {
                    loginSuccess = false;
                    importSuccess = null;
                } else if (this.lastExecutorStatus.status == ExecutorState.LoginSuccessful
                        || this.lastExecutorStatus.status == ExecutorState.ImportProgress
                        || this.lastExecutorStatus.status == ExecutorState.SuspendedImportProgress) {
                    loginSuccess = true;
                    importSuccess = null;
                } else if (this.lastExecutorStatus.status == ExecutorState.ImportSuccessful) {
                    loginSuccess = true;
                    importSuccess = true;
                } else {
                    // Reached by ImportFailure and by a status whose stage is null.
                    loginSuccess = true;
                    importSuccess = false;
                }
            }
        }
    }

    public LoginVerification getLastLoginVerification() {
        return lastLoginVerification;
    }

    public void setLastLoginVerification(LoginVerification lastLoginVerification) {
        this.lastLoginVerification = lastLoginVerification;
    }

    public String getCustomerPhone() {
        return customerPhone;
    }

    public void setCustomerPhone(String customerPhone) {
        this.customerPhone = customerPhone;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * A null argument counts as older, so this compares greater; equal creation times give 0 even
     * for different ids.
     */
    public int compareCreateTime(LoginActuator o) {
        if (o == null) {
            return 1;
        }
        return getCreateTime() < o.getCreateTime() ? -1 : (getCreateTime() == o.getCreateTime() ? 0 : 1);
    }

    @Override
    public int compareTo(Object another) {
        // The raw Comparable forces a cast, which throws ClassCastException for any other type;
        // null goes on to compareCreateTime.
        return compareCreateTime((LoginActuator) another);
    }

    @Override
    public boolean equals(Object o) {
        if (o != null && o instanceof LoginActuator) {
            LoginActuator s = (LoginActuator) o;
            // Equality is by id alone, so a copy still equals its source after either one changes.
            return s.id.equals(this.id);
        }

        // Reached for null or other types, where Object identity comparison gives false.
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    public long getLastInteractionsTime() {
        return lastInteractionsTime;
    }

    /**
     * The status and verification objects are shared by reference, not duplicated; an empty phone
     * or error code is not carried, leaving null in the copy.
     */
    public LoginActuator copy() {
        LoginActuator other = new LoginActuator(this.id, this.createTime, this.additionalRequestKey);
        other.taskId = this.taskId;
        other.entryId = this.entryId;
        other.accountName = this.accountName;
        other.bankId = this.bankId;
        other.bankName = this.bankName;
        other.lastExecutorStatus = this.lastExecutorStatus;
        other.lastLoginVerification = this.lastLoginVerification;
        other.abandoned = this.abandoned;
        other.loginSuccess = this.loginSuccess;
        other.importSuccess = this.importSuccess;
        other.lastInteractionsTime = this.lastInteractionsTime;

        if (!StringUtils3.isEmpty(this.customerPhone)) {
            other.customerPhone = this.customerPhone;
        }

        if (!StringUtils3.isEmpty(this.errorCode)) {
            other.errorCode = this.errorCode;
        }

        return other;
    }

    @Override
    public String toString() {
        String retString = "BACNbkLoginActuator{" +
                "id=" + id +
                ", actuatorCreateTime=" + createTime +
                ", additionalRequestKey='" + additionalRequestKey + '\'' +
                ", taskID='" + taskId + '\'' +
                ", entryID=" + entryId +
                ", accountName='" + accountName + '\'' +
                ", bankID=" + bankId +
                ", bankName='" + bankName + '\'' +
                ", isAbandon=" + abandoned +
                ", isLoginSuccess=" + loginSuccess +
                ", isImportSuccess=" + importSuccess +
                ", lastExecutorStatus=" + lastExecutorStatus +
                ", lastLoginVerification=" + lastLoginVerification +
                ", lastInteractionsTime=" + lastInteractionsTime +
                "，bankCustomerPhone=" + customerPhone +
                "，errorCode=" + errorCode +
                '}' + '\n';

        return retString;
    }
}
