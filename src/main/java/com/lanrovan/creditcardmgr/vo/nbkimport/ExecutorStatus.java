package com.lanrovan.creditcardmgr.vo.nbkimport;

/**
 * 导入数据 api 执行状态
 */
public class ExecutorStatus {
  //region NBK_IMPORT_STATUS_xxx
  public static final int NBK_IMPORT_STATUS_ERR   = 0; // 失败
  /**
   * Import execution codes, 0 to 2. They are separate from the login codes below.
   */
  public static final int NBK_IMPORT_STATUS_OK    = 1; // 成功
  public static final int NBK_IMPORT_STATUS_DOING = 2; // 正在执行中
  //endregion
  
  //region NBK_LOGIN_STATUS_xxx
  public static final int NBK_LOGIN_STATUS_FailureLogin = 410; // 登陆验证失败.
  public static final int NBK_LOGIN_STATUS_QueryLogin = 201; // 查询登陆结果.
  public static final int NBK_LOGIN_STATUS_SuccessfulLogin = 200; // 登陆验证成功.
  public static final int  NBK_LOGIN_STATUS_CertificateErr = 411; // 证书错误.
  //endregion

  // region public final fields.
  final public NbkStatus status;
  /**
   * Both fields are set once in the constructor and are not null-checked, so either may be null.
   */
  final public IExecutorResult result;
  //endregion

  public ExecutorStatus(NbkStatus status, IExecutorResult result) {
    this.status = status;
    this.result = result;
  }

}
