package com.lanrovan.creditcardmgr.vo.nbkimport;

import java.util.UUID;

/**
 *
 * 任务执行 Task 体。
 * <pre>
 *   1。{@link NbkLoginActuator 执行实例化} 记录 {@link #getActuatorCreateTime()} 并分配一个唯一值 {@link #getId()}
 *   2。根据最后一次执行结果记录登录与导入是否成功 {@link #isLoginSuccess()} {@link #isImportSuccess()}
 * </pre>
 *
 */
public class NbkLoginActuator implements Comparable<NbkLoginActuator> {

  //region build-in field.
  private final long actuatorCreateTime;
  private final UUID id;
  private boolean isAbandon = false;
  /**
   * These flags are tri-state. Null means the result is not known yet.
   */
  private Boolean isLoginSuccess = null;
  private Boolean isImportSuccess = null;
  //endregion

  //region loginID
  private String taskID; // 任务id
  private Long entryID; // 账户ID, 可能为 null
  private String accountName; // 账户名称
  private long bankID; // NBK 银行id
  private String bankName; // 银行名称
  //endregion

  //region viewData 辅助显示数据
  private ExecutorStatus lastExecutorStatus;// 最新的执行结果
  private long lastInteractionsTime; // 最后 User 交互时间
  private LoginVerification mLastLoginVerification; // 最新的验证信息
  //endregion

  public NbkLoginActuator() {
    id = UUID.randomUUID();
    actuatorCreateTime = System.currentTimeMillis();
    // The last interaction time starts at the creation time, so it is never left at 0.
    lastInteractionsTime = actuatorCreateTime;
  }

  public UUID getId() {
    return id;
  }

  public boolean isAbandon() {
    return isAbandon;
  }

  public Boolean isImportSuccess() {
    return isImportSuccess;
  }

  public Boolean isLoginSuccess() {
    return isLoginSuccess;
  }

  /**
   * This is one-way; nothing resets isAbandon.
   */
  public void abandon() {
    isAbandon = true;
  }

  /**
   * 执行创建时间
   */
  public long getActuatorCreateTime() {
    return actuatorCreateTime;
  }

  /**
   * 设置任务ID
   * @param taskID nbk task id
   */
  public void setTaskID(String taskID) {
    this.taskID = taskID;
  }

  public String getTaskID() {
    return taskID;
  }

  /**
   * 设置 账户ID
   * @param entryID 账户ID
   */
  public void setEntryID(Long entryID) {
    this.entryID = entryID;
  }

  /**
   * @return 账户ID，可能为 null
   */
  public Long getEntryID() {
    return entryID;
  }

  /**
   * 设置账户名
   */
  public void setAccountName(String accountName) {
    this.accountName = accountName;
  }

  public String getAccountName() {
    return accountName;
  }

  /**
   * 设置 银行 ID
   * @param bankID 银行ID
   * @param bankName 银行名称
   */
  public void setBankID(long bankID, String bankName) {
    this.bankID = bankID;
    this.bankName = bankName;
  }

  /**
   * @return 银行ID
   */
  public long getBankID() {
    return bankID;
  }

  public String getBankName() {
    return bankName;
  }

  /**
   * 最后一次执行结果
   * @return api 执行返回结果
   */
  public ExecutorStatus getLastExecutorStatus() {
    return lastExecutorStatus;
  }

  /**
   * 设置最后一次执行结果
   * @param lastExecutorStatus api 执行返回结果
   */
  public void setLastExecutorStatus(ExecutorStatus lastExecutorStatus) {
    this.lastExecutorStatus = lastExecutorStatus;

    // set last input time.
    if (this.lastExecutorStatus != null && this.lastExecutorStatus.status != null) {
      // Every NbkStatus constant is handled here. A new constant would leave both flags unchanged
      // until it is added. A null status leaves the flags as they were.
      switch (this.lastExecutorStatus.status) {
        case RequestLogin:
        case RequestLoginInteractions:
        case ResultLoginInteractions:
          // Only user-input statuses refresh the interaction time. Polling statuses do not.
          lastInteractionsTime = System.currentTimeMillis();
          isLoginSuccess = null;
          isImportSuccess = null;
          break;
        case ResultSuspendedQueryLogin:
        case QueryLoginProgress:
          isLoginSuccess = null;
          isImportSuccess = null;
          break;
        case ResultSuspendedQueryImport:
        case ResultSuccessfulLogin:
        case QueryImportProgress:
          isLoginSuccess = true;
          isImportSuccess = null;
          break;
        case ResultSuccessfulImport: // 导入成功
          isLoginSuccess = true;
          isImportSuccess = true;
          break;
        case ResultFailureLogin:
          isLoginSuccess = false;
          isImportSuccess = null;
          break;
        case ResultFailureImport: // 导入失败
          // An import failure implies login already succeeded.
          isLoginSuccess = true;
          isImportSuccess = false;
          break;
      }
    }
  }

  public LoginVerification getLastLoginVerification() {
    return mLastLoginVerification;
  }

  public void setLastLoginVerification(LoginVerification loginVerification) {
    mLastLoginVerification = loginVerification;
  }

  @Override
  public int compareTo(NbkLoginActuator another) {
    if (another == null) {
      return 1;
    }

    // Sorts oldest first. Equal creation times are ordered by id. A null argument ranks this
    // actuator after it.
    int byTime = Long.compare(getActuatorCreateTime(), another.getActuatorCreateTime());
    return byTime != 0 ? byTime : id.compareTo(another.id);
  }

  public long getLastInteractionsTime() {
    return lastInteractionsTime;
  }

}
