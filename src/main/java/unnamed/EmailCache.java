package unnamed;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanrovan.creditcardmgr.vo.CreditNetBank;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands out the supported net banks that SupportBankLoader keeps saved, never null.
 */
public class EmailCache {

    public static List<CreditNetBank> getBanks() {
        // Read again on every call, so a list saved by ImportBillDataService shows up at once.
        List<CreditNetBank> banks = SupportBankLoader.loadSupportBanks();
        return banks == null ? new ArrayList<CreditNetBank>() : banks;
    }

    /** The mailboxes the user bound, newest first, as last saved in bound_email.json; null when none were saved. */
    public static java.util.ArrayList<com.lanrovan.creditcardmgr.vo.Email> getBoundEmails() {
        String json;
        try {
            json = EncodedFileStore.readUserFile(AppGlobals.getContext(), "bound_email.json");
        } catch (RuntimeException noFileYet) {
            return null;
        }
        if (json == null || json.isEmpty()) {
            return null;
        }
        return new Gson().fromJson(json, new TypeToken<java.util.ArrayList<com.lanrovan.creditcardmgr.vo.Email>>() {}.getType());
    }

    private static List<String> mailServices = new ArrayList<>();

    /** The mail services the card service takes (its suffix list, as last loaded), for a new mailbox. */
    public static List<String> getNewEmails() {
        return mailServices;
    }

    public static void setNewEmails(List<String> services) {
        mailServices = services == null ? new ArrayList<String>() : services;
    }

    public static List<CreditNetBank> getNetBanks() {
        return getBanks();
    }
}
