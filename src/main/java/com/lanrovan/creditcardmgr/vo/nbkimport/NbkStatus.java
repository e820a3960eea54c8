package com.lanrovan.creditcardmgr.vo.nbkimport;

/**
 * 账户导入过程中，不同阶段状态
 */
public enum NbkStatus {
  //region 输入状态
  RequestLogin, // 请求登录验证
  /**
   * NbkLoginActuator.setLastExecutorStatus maps every constant to its login and import flags, so
   * any new constant must be added there too.
   */
  RequestLoginInteractions, // 登录交互
  //endregion
  
  //region 输出过程状态
  QueryLoginProgress, // 查询登录进度
  QueryImportProgress, // 查询导入进度
  //endregion

  //region 输出query状态
  ResultLoginInteractions,
  ResultSuspendedQueryLogin, // 暂停轮询登录验证
  ResultSuspendedQueryImport, // 暂停轮询导入状态
  //endregion
  
  //region 输出最终状态

  ResultFailureLogin, // 登录验证失败
  ResultSuccessfulLogin, // 登录验证成功
  ResultFailureImport, // 导入失败
  ResultSuccessfulImport, // 导入成功
  //endregion
}
