/*
 * Decides whether a saved bank entry can still be used and whether it asks for a password.
 * Availability is looked up by the entry's input type, either in the bank's plain login types or,
 * when the entry names an access channel and the bank lists channels, in that channel's input
 * login types.
 */
package unnamed;

import com.lanrovan.sdk.bindcommon.protocol.vo.BACNbkAccessInputLoginType;
import com.lanrovan.sdk.bindcommon.protocol.vo.BACNbkBankAccess;
import com.lanrovan.sdk.bindcommon.protocol.vo.BACNbkBankLoginType;
import com.lanrovan.sdk.bindcommon.protocol.vo.BACNbkEntry;

import java.util.List;

public class BankEntryChecks {
  public static boolean isEntryAvailable(BACNbkEntry entry) {
    // A missing bank, or one marked unavailable, ends the check before any type is looked at.
    if (entry == null || entry.nbkBank == null || !entry.nbkBank.isAvailable) return false;
    if (StringUtils3.isEmpty(entry.accessName) || CollectionUtils.isEmpty(entry.nbkBank.bankAccess)) {
      List<BACNbkBankLoginType> loginTypes = entry.nbkBank.loginTypes;
      if (CollectionUtils.isEmpty(loginTypes)) return false;
      for (BACNbkBankLoginType loginType : loginTypes) {
        // The first login type with a matching type decides; a null isAvailable there counts as
        // available.
        if (loginType != null && loginType.type == entry.nbkInputType)
          return loginType.isAvailable == null || loginType.isAvailable;
      }
    } else {
      for (BACNbkBankAccess access : entry.nbkBank.bankAccess) {
        if (access != null && entry.accessName.equals(access.accessName)) {
          for (BACNbkAccessInputLoginType inputType : access.accessInputLoginTypes) {
            if (inputType != null && inputType.type == entry.nbkInputType) return inputType.isAvailable;
          }
        }
      }
    }
    return false;
  }

  public static boolean needsPassword(BACNbkEntry entry) {
    // Needs hasPwd and a known bank, and bank id 97 never needs a password here.
    return entry.hasPwd && entry.nbkBank != null && entry.nbkBank.bankId != 97;
  }
}
