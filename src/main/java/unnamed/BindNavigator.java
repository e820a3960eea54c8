package unnamed;

import android.app.Activity;

import com.lanrovan.lib.link.vo.TDBindBrokerData;
import com.lanrovan.lib.link.vo.bean.TDBroker;
import com.lanrovan.lib.link.vo.bean.TDNbkBank;
import com.lanrovan.lib.link.vo.bean.TDNbkEntry;
import com.lanrovan.sdk.bindcommon.protocol.vo.BACNbkAccessInputLoginType;
import com.lanrovan.sdk.bindcommon.protocol.vo.BACNbkBank;
import com.lanrovan.sdk.bindcommon.protocol.vo.BACNbkBankLoginType;
import com.lanrovan.sdk.bindcommon.protocol.vo.BACNbkEntry;
import com.lanrovan.sdk.ebanklogin.protocol.vo.BAABroker;

/**
 * Turns the online-bank service's banks, brokers and login types into what the bind pages are
 * opened with; the pages themselves open through LinkNavigator.
 */
public class BindNavigator {

    public static TDNbkBank toTDNbkBank(BACNbkBank bank) {
        if (bank == null) {
            return null;
        }
        TDNbkBank result = new TDNbkBank();
        result.bankId = bank.bankId;
        result.name = bank.bankName;
        return result;
    }

    public static TDNbkBank convert(BACNbkBank bank) {
        return toTDNbkBank(bank);
    }

    public static TDNbkBank convertBank(BACNbkBank bank) {
        return toTDNbkBank(bank);
    }

    public static TDNbkEntry convertEntry(BACNbkEntry entry) {
        TDNbkEntry result = new TDNbkEntry();
        result.entryId = entry.mId;
        result.entryName = entry.entryName;
        return result;
    }

    /**
     * Null when the broker has no numeric id.
     */
    public static TDBroker convert(BAABroker broker) {
        if (broker == null) {
            return null;
        }
        try {
            TDBroker result = new TDBroker();
            result.id = Long.parseLong(broker.brokerId);
            result.name = broker.name;
            return result;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public static TDBroker convertBroker(BAABroker broker) {
        return convert(broker);
    }

    public static BACNbkAccessInputLoginType toLoginType(BACNbkBankLoginType loginType) {
        BACNbkAccessInputLoginType result = new BACNbkAccessInputLoginType();
        result.bankId = loginType.nbkBankId;
        result.type = loginType.type;
        result.accHint = loginType.accHint;
        result.pwdHint = loginType.pwdHint;
        result.parseRule = loginType.parseRule;
        return result;
    }

    /**
     * The broker's own trading SDK is not part of this app; the broker page opens through its link.
     */
    public static boolean openBrokerBindWithSdk(Activity activity, TDBindBrokerData data, String needSDK, int requestCode) {
        return LinkNavigator.openBindBrokerForResult(activity, data, requestCode);
    }
}
