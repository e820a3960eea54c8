/*
 * Result of an import step that supplies a prompt for display.
 */
package com.lanrovan.creditcardmgr.vo.nbkimport;

/**
 * 执行结果，提供提示信息
 */
public interface IExecutorResult {
  String getPrompt();
}
