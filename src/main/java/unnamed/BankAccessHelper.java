/*
 * Finds, inside a bank entry, the access method whose name matches the entry's accessName and
 * reads its list of login input types, then locates the entry's current input type in that list,
 * either by position or by its select value. Incomplete or unmatched input yields an empty list, a
 * blank access object, -1 or null instead of an exception.
 */
package unnamed;

import com.lanrovan.sdk.bindcommon.protocol.vo.BACNbkAccessInputLoginType;
import com.lanrovan.sdk.bindcommon.protocol.vo.BACNbkBankAccess;
import com.lanrovan.sdk.bindcommon.protocol.vo.BACNbkEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * 辅助类
 */

public class BankAccessHelper {

    private BankAccessHelper() {}

    /**
     * Returns the first name-matching access's list as it is, even when that access is not marked
     * available; a new empty list comes back only when nothing matches or the entry lacks a bank,
     * access name or access list.
     */
    public static List<BACNbkAccessInputLoginType> getLoginTypes(BACNbkEntry entry) {
        if (entry == null || entry.nbkBank == null || StringUtils3.isEmpty((CharSequence) entry.accessName) ||
                CollectionUtils.isEmpty(entry.nbkBank.bankAccess)) {
            return new ArrayList<BACNbkAccessInputLoginType>();
        }
        for (BACNbkBankAccess bankAccess : entry.nbkBank.bankAccess) {
            if (bankAccess != null && entry.accessName.equals(bankAccess.accessName)) {
                return bankAccess.accessInputLoginTypes;
            }
        }
        return new ArrayList<BACNbkAccessInputLoginType>();
    }

    /**
     * Unlike getLoginTypes, this also requires the access to be available and to have at least one
     * login type; when nothing qualifies it returns a blank access object, never null.
     */
    public static BACNbkBankAccess getBankAccess(BACNbkEntry entry) {
        if (entry == null || entry.nbkBank == null || StringUtils3.isEmpty((CharSequence) entry.accessName) ||
                CollectionUtils.isEmpty(entry.nbkBank.bankAccess)) {
            return new BACNbkBankAccess();
        }
        String accessName = entry.accessName;

        for (BACNbkBankAccess bankAccess : entry.nbkBank.bankAccess) {
            if (bankAccess != null && bankAccess.isAvailable &&
                    !CollectionUtils.isEmpty(bankAccess.accessInputLoginTypes) && accessName.equals(bankAccess.accessName)) {
                return bankAccess;
            }
        }
        return new BACNbkBankAccess();
    }

    /**
     * Example: if the matching list holds types 3 and 5 and the entry's nbkInputType is 5, the
     * result is 1; a type not in the list gives -1.
     */
    public static int getInputLoginTypeIndex(BACNbkEntry entry) {
        List<BACNbkAccessInputLoginType> loginTypes = getLoginTypes(entry);
        if (CollectionUtils.isEmpty(loginTypes) || entry == null) {
            return -1;
        }
        for (int i = 0; i < loginTypes.size(); i++) {
            if (loginTypes.get(i).type == entry.nbkInputType) {
                return i;
            }
        }
        return -1;
    }

    public static int indexOfType(List<BACNbkAccessInputLoginType> loginTypes, int type) {
        if (loginTypes == null) {
            return -1;
        }
        for (int i = 0; i < loginTypes.size(); i++) {
            if (loginTypes.get(i).type == type) {
                return i;
            }
        }
        return -1;
    }

    public static String getSelectValue(BACNbkEntry entry) {
        List<BACNbkAccessInputLoginType> loginTypes = getLoginTypes(entry);
        if (CollectionUtils.isEmpty(loginTypes) || entry == null) {
            return null;
        }
        for (int i = 0; i < loginTypes.size(); i++) {
            if (loginTypes.get(i) != null && loginTypes.get(i).type == entry.nbkInputType) {
                return loginTypes.get(i).select;
            }
        }
        return null;
    }
}
