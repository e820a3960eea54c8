package com.jalvotra.creditcard.data;

import com.jalvotra.creditcard.sms.AccountRecord;
import com.jalvotra.creditcard.task.TaskManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A service line of a bank: a telephone number (type 0) or an SMS service (type 1: number and
 * the text template, e.g. "YE[card]"), for every operator (0) or one (3 mobile, 4 unicom, 5
 * telecom); ebill 1 marks the banks taking e-bill applications. The loads run off the main
 * thread and answer on it.
 */
public class BankRecord extends DbHelper {
    private String bankname;
    private String serviceName;
    private String number;
    private String smsInfo;
    private int type;
    private int operator;
    private int ebill;

    /** Answer of the loads: the records, and how many of them form the first section. */
    public interface Callback {
        void onLoaded(List records, int firstCount);
    }

    public BankRecord() {
    }

    public BankRecord(String bankname, String serviceName, String number, String smsInfo, int type, int operator,
            int ebill) {
        this.bankname = bankname;
        this.serviceName = serviceName;
        this.number = number;
        this.smsInfo = smsInfo;
        this.type = type;
        this.operator = operator;
        this.ebill = ebill;
    }

    public String getBankname() {
        return bankname;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getNumber() {
        return number;
    }

    public String getSmsInfo() {
        return smsInfo;
    }

    public int getType() {
        return type;
    }

    private static void load(final Callback callback, final Loader loader) {
        TaskManager.getInstance().addTask(new Runnable() {
            @Override
            public void run() {
                final List list = new ArrayList();
                final int first = loader.load(list);
                TaskManager.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onLoaded(list, first);
                    }
                });
            }
        });
    }

    private interface Loader {
        int load(List into);
    }

    /** One record per bank, in the stored order. */
    private static List banks(String where, String[] args) {
        Map<String, Object> byName = new LinkedHashMap<String, Object>();
        for (Object o : query(BankRecord.class, where, args)) {
            String name = ((BankRecord) o).bankname;
            if (!byName.containsKey(name)) {
                byName.put(name, o);
            }
        }
        return new ArrayList(byName.values());
    }

    /** Every bank, those the user has an account with first (their count is the first section). */
    public static void getBanksAsync(Callback callback) {
        load(callback, new Loader() {
            @Override
            public int load(List into) {
                List mine = new ArrayList();
                for (Object o : deserializeFromDb(AccountRecord.class)) {
                    DbHelper bank = deserializeFromDb(Bank.class, ((AccountRecord) o).getBankId());
                    if (bank != null && !mine.contains(((Bank) bank).getName())) {
                        mine.add(((Bank) bank).getName());
                    }
                }
                List others = new ArrayList();
                for (Object o : banks(null, null)) {
                    (mine.contains(((BankRecord) o).bankname) ? into : others).add(o);
                }
                int first = into.size();
                into.addAll(others);
                return first;
            }
        });
    }

    /** The banks taking e-bill applications. */
    public static void getBanksForEbillAsync(Callback callback) {
        load(callback, new Loader() {
            @Override
            public int load(List into) {
                into.addAll(banks("ebill = ?", new String[] { "1" }));
                return into.size();
            }
        });
    }

    /** A bank's lines for every operator or the given one: telephones (the first section), then SMS services. */
    public static void getBankDetailsAsync(final String bankName, final int simOperator, Callback callback) {
        load(callback, new Loader() {
            @Override
            public int load(List into) {
                String[] args = { bankName, String.valueOf(simOperator) };
                into.addAll(query(BankRecord.class, "bankname = ? AND type = 0 AND operator IN (0, ?)", args));
                int first = into.size();
                into.addAll(query(BankRecord.class, "bankname = ? AND type = 1 AND operator IN (0, ?)", args));
                return first;
            }
        });
    }
}
