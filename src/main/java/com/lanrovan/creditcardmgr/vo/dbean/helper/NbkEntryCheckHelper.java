/*
 * Static checks on a bound bank entry: whether the entry's bank and the login type matching its
 * input type allow a refresh, and whether the entry counts as having a password.
 */
package com.lanrovan.creditcardmgr.vo.dbean.helper;

import com.lanrovan.sdk.bindacc.protocol.vo.BAANbkBankLoginType;
import com.lanrovan.sdk.bindacc.protocol.vo.BAANbkEntry;

import java.util.List;

import unnamed.CollectionUtils;

/**
 * 检测 NbkEntry 状态
 */
public class NbkEntryCheckHelper {
  //region public static methods
  public static boolean isEntryCanRefresh(BAANbkEntry entry) {
    boolean result = false;
    if (entry != null && entry.nbkBank != null && entry.nbkBank.isAvailable) {
      final List<BAANbkBankLoginType> loginTypes = entry.nbkBank.loginTypes;
      if (CollectionUtils.isEmpty(loginTypes))
        return false;

      // 取第一个与账户输入类型相同的登录方式
      for (BAANbkBankLoginType loginType : loginTypes) {
        if (loginType != null && loginType.type == entry.nbkInputType) {
          // Only the first matching login type decides; a null isAvailable counts as available,
          // and if no type matches the result stays false.
          result = (loginType.isAvailable == null || loginType.isAvailable);
          break;
        }
      }
    }

    return result;
  }

  public static boolean isEntryHasPwd(BAANbkEntry entry) {
    // The entry itself is read without a null check, so callers must pass a non-null entry.
    return (entry.hasPwd
            && entry.nbkBank != null
            && entry.nbkBank.bankId != 97L);
  }
  //endregion
}
