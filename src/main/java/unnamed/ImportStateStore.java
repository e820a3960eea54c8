/*
 * Keeps per-account import state in concurrent maps keyed by account string: a TaskStatus with
 * code, message and timestamps, an error message, and the parsed bill data from the server.
 * setImportState and setImportStateWithMessage create the TaskStatus on first use and stamp the
 * time that fits the code: 882 sets the login query time, 885 and 887 the pause time, 886 the
 * parse start time, and 888 writes an account+"time" preference with a 5*60 expiry, which
 * EmailImportManager later checks. The count helpers treat a missing list as zero, so callers can
 * add them without null checks.
 */
package unnamed;

import com.lanrovan.android.sdkemaillogin.data.EmailStatus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class ImportStateStore {
    /**
     * One TaskStatus per account, changed in place by each setter, so a reference taken earlier
     * sees later codes.
     */
    ConcurrentHashMap<String, TaskStatus> states = new ConcurrentHashMap<String, TaskStatus>();
    /**
     * Filled only by setImportStateWithMessage at code 886.
     */
    ConcurrentHashMap<String, String> errorMessages = new ConcurrentHashMap<String, String>();
    ConcurrentHashMap<String, ArrayList<String>> billImportInfos = new ConcurrentHashMap<String, ArrayList<String>>();
    ConcurrentHashMap<String, Integer> importMonths = new ConcurrentHashMap<String, Integer>();
    ConcurrentHashMap<String, List<EmailStatus.CreditCardParseInfosBean>> creditCardParseInfos = new ConcurrentHashMap<String, List<EmailStatus.CreditCardParseInfosBean>>();
    ConcurrentHashMap<String, List<EmailStatus.CreditCardStoreInfosBean>> creditCardStoreInfos = new ConcurrentHashMap<String, List<EmailStatus.CreditCardStoreInfosBean>>();
    ConcurrentHashMap<String, ArrayList<EmailStatus.SimpleAccount>> simpleAccounts = new ConcurrentHashMap<String, ArrayList<EmailStatus.SimpleAccount>>();

    public List<EmailStatus.CreditCardParseInfosBean> getCreditCardParseInfos(String acct) {
        return creditCardParseInfos.get(acct);
    }

    public void setCreditCardParseInfos(String acct, List<EmailStatus.CreditCardParseInfosBean> creditCardParseInfos) {
        this.creditCardParseInfos.put(acct, creditCardParseInfos);
    }

    public List<EmailStatus.CreditCardStoreInfosBean> getCreditCardStoreInfos(String acct) {
        return creditCardStoreInfos.get(acct);
    }

    public void setCreditCardStoreInfos(String acct, List<EmailStatus.CreditCardStoreInfosBean> creditCardStoreInfos) {
        this.creditCardStoreInfos.put(acct, creditCardStoreInfos);
    }

    /**
     * Missing account gives 0, a list of 3 gives 3.
     */
    public int getCreditCardStoreCount(String acct) {
        List<EmailStatus.CreditCardStoreInfosBean> infos = getCreditCardStoreInfos(acct);
        if (infos != null) {
            return infos.size();
        } else {
            return 0;
        }
    }

    public int getSimpleAccountCount(String acct) {
        ArrayList<EmailStatus.SimpleAccount> accounts = getSimpleAccounts(acct);
        if (accounts != null) {
            return accounts.size();
        } else {
            return 0;
        }
    }

    public ArrayList<String> getBillImportInfos(String acct) {
        return billImportInfos.get(acct);
    }

    public void setBillImportInfos(String acct, ArrayList<String> billImportInfo) {
        this.billImportInfos.put(acct, billImportInfo);
    }

    public ArrayList<EmailStatus.SimpleAccount> getSimpleAccounts(String acct) {
        return simpleAccounts.get(acct);
    }

    public void setSimpleAccounts(String acct, ArrayList<EmailStatus.SimpleAccount> simpleAccounts) {
        this.simpleAccounts.put(acct, simpleAccounts);
    }

    /**
     * An unknown account gives 0 instead of unboxing null.
     */
    public int getImportMonths(String acct) {
        Integer months = importMonths.get(acct);
        if (months == null) {
            return 0;
        } else {
            return months;
        }
    }

    public void setImportMonths(String acct, Integer importMonths) {
        this.importMonths.put(acct, importMonths);
    }

    /**
     * Notifies parseCancel first, then removes the status and error message; parsed data is kept.
     */
    public void clearPendingState(String acct) {
        AppHost.getCallback().parseCancel(acct);
        if (states.get(acct) != null) {
            states.remove(acct);
        }
        if (errorMessages.get(acct) != null) {
            errorMessages.remove(acct);
        }
    }

    /**
     * Also notifies parseCancel, but removes the five data maps and keeps the status and error
     * message, so clearing every map takes both methods.
     */
    public void clearAllState(String acct) {
        AppHost.getCallback().parseCancel(acct);
        if (creditCardParseInfos.get(acct) != null) {
            creditCardParseInfos.remove(acct);
        }
        if (creditCardStoreInfos.get(acct) != null) {
            creditCardStoreInfos.remove(acct);
        }
        if (billImportInfos.get(acct) != null) {
            billImportInfos.remove(acct);
        }
        if (simpleAccounts.get(acct) != null) {
            simpleAccounts.remove(acct);
        }
        if (importMonths.get(acct) != null) {
            importMonths.remove(acct);
        }
    }

    public void setImportState(String account, int statusCode) {
        if (this.states.get(account) == null) {
            // If two threads both see null, putIfAbsent keeps a single TaskStatus and the gets
            // below return that one.
            this.states.putIfAbsent(account, new TaskStatus());
        }
        if (statusCode == 888) {
            // Stores "888" under account+"time".
            PreferenceCache.putWithExpiry(account + "time", statusCode + "", 5 * 60);
        }
        else if (statusCode == 882) {
            this.states.get(account).setStartLoginQueryTime(System.currentTimeMillis());
        }
        else if (statusCode == 885 || statusCode == 887) {
            this.states.get(account).setPauseTime(System.currentTimeMillis());
        }
        else if (statusCode == 886) {
            this.states.get(account).setParseStartTime(System.currentTimeMillis());
        }

        // The code is set last, after any timestamp, and for every code, including codes that
        // stamp no time.
        this.states.get(account).setStatus(statusCode);
    }

    /**
     * Same as setImportState, except that at 886 msg is also stored in errorMessages; for other
     * codes msg is not used.
     */
    public void setImportStateWithMessage(String account, int statusCode, String msg) {
        if (this.states.get(account) == null) {
            this.states.putIfAbsent(account, new TaskStatus());
        }

        if (statusCode == 888) {
            PreferenceCache.putWithExpiry(account + "time", statusCode + "", 5 * 60);
        }
        else if (statusCode == 882) {
            this.states.get(account).setStartLoginQueryTime(System.currentTimeMillis());
        } else if (statusCode == 885 || statusCode == 887) {
            this.states.get(account).setPauseTime(System.currentTimeMillis());
        } else if (statusCode == 886) {
            errorMessages.put(account, msg);
            this.states.get(account).setParseStartTime(System.currentTimeMillis());
        }

        this.states.get(account).setStatus(statusCode);
    }

    public void setImportMessage(String account, String msg) {
        if (this.states.get(account) == null) {
            this.states.putIfAbsent(account, new TaskStatus());
        }
        // Creates the entry if needed, so a message can be set before any code.
        this.states.get(account).setMsg(msg);
    }

    /**
     * Returns 0 for an account with no entry.
     */
    public int getImportState(String account) {
        if (states.get(account) != null) {
            return states.get(account).getStatus();
        } else {
            return 0;
        }
    }

    /**
     * Returns the parse start time stamped at 886, or 0 when the account has no entry.
     */
    public long getStateTime(String account) {
        if (states.get(account) != null) {
            return states.get(account).getParseStartTime();
        } else {
            return 0;
        }
    }
}
