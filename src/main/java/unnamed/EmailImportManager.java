/*
 * Singleton that turns the per-account entries of its ImportStateStore into a JSON object for
 * callers, advancing stalled entries as it reads them. collectActiveStates also starts a remote
 * query for each recent 886 entry, and that query's callback writes parsed data and a new code
 * back into the store. collectStates applies only the 882 timeout and the 888 expiry check.
 * Finished imports reach the host through AppHost.getCallback().parseFinished and by starting
 * ErBoundEmailService. markSyncedEmails sets 888 again for bound emails whose cached key+"time"
 * preference is still present.
 */
package unnamed;

import android.content.Intent;
import android.text.TextUtils;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanrovan.android.sdkemaillogin.data.EmailStatus;
import com.lanrovan.android.sdkemaillogin.data.ErEmail;
import com.lanrovan.android.sdkemaillogin.data.ErWebEmail;
import com.lanrovan.android.sdkemaillogin.service.ErBoundEmailService;
import com.lanrovan.lib.wacvolley.toolbox.WacError;
import com.lanrovan.lib.wacvolley.toolbox.WacErrorListener;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class EmailImportManager {
    private static final EmailImportManager instance = new EmailImportManager();
    EmailImportApi remoteApi = new EmailImportApi();
    private ImportStateStore importStore = new ImportStateStore();

    public static EmailImportManager getInstance() {
        return instance;
    }

    private EmailImportManager() {

    }

    public ImportStateStore getImportStore() {
        return importStore;
    }



    /**
     * Entries are read and changed in the same pass; the ConcurrentHashMap iterator tolerates the
     * removal at the 888 branch without throwing.
     */
    public ExtJsonObject collectActiveStates() {
        ConcurrentHashMap<String, TaskStatus> userPrefs = getImportStore().states;
        // Holds the msg stored by setImportStateWithMessage at code 886; it is passed on as the
        // account argument of importEmailBills.
        ConcurrentHashMap<String, String> errorMsgs = getImportStore().errorMessages;
        ExtJsonObject states = new ExtJsonObject();

        for (Map.Entry<String, TaskStatus> userPref : userPrefs.entrySet()) {
            String key = userPref.getKey();
            TaskStatus status = userPref.getValue();

            try {
                if (status.getStatus() == 886){
                    // getStateTime is the parse start time stamped at 886, so an entry older than
                    // 120000 ms is closed out here.
                    if (System.currentTimeMillis() - getImportStore().getStateTime(key) > 2 * 60 * 1000) {
                        // No stored card infos and no simple accounts gives 887 with the timeout
                        // message. Otherwise the host gets the total as both numbers: 3 store
                        // infos plus 2 simple accounts sends {"successNum":5,"totalNum":5}.
                        if (importStore.getCreditCardStoreCount(key) + importStore.getSimpleAccountCount(key) <= 0) {
                            getImportStore().setImportState(key, 887);
                            getImportStore().setImportMessage(key, "导入超时");
                            status.setStatus(887);
                            status.setMsg("导入超时");
                        } else {
                            AppHost.getCallback().parseFinished(EmailLoginHelper2.currentAccount, key, "{" + "\"" + "successNum" + "\"" + ":"
                                    + (importStore.getCreditCardStoreCount(key) + importStore.getSimpleAccountCount(key)) + ","
                                    + "\"" + "totalNum" + "\"" + ":"
                                    + (importStore.getCreditCardStoreCount(key) + importStore.getSimpleAccountCount(key)) + "}");
                            // The store changes the same TaskStatus instance the loop holds, so
                            // the child added next carries 888; this also writes the key+"time"
                            // preference.
                            getImportStore().setImportState(key, 888);
                        }

                        states.putChild(key, status);
                    } else {
                        // A recent 886 entry is reported as it stands and a fresh remote check
                        // starts on every call.
                        states.putChild(key, status);
                        try {
                            // The web_email_list preference holds a JSON list of ErWebEmail. A key
                            // containing the host of an entry flagged isUseMailLoginV2 goes to
                            // importEmailBills; every other key goes to fetchImportStatus.
                            String email_count = PreferenceCache.get("web_email_list", "");
                            ArrayList<ErWebEmail> data = new Gson().fromJson(email_count,
                                    new TypeToken<ArrayList<ErWebEmail>>() {
                            }.getType());
                            boolean isNotUseMailLoginV2 = true;
                            for (int i = 0; i < data.size(); i++) {
                                if (key.contains(data.get(i).getHost()) && data.get(i).isUseMailLoginV2()) {
                                    importEmailBills(errorMsgs.get(key), key);
                                    isNotUseMailLoginV2 = false;
                                    break;
                                }
                            }
                            if (isNotUseMailLoginV2) {
                                fetchImportStatus(key);
                            }

                        } catch (NullPointerException e) {
                            // A null list or a null host makes the lookup throw, and such keys
                            // fall back to importEmailBills.
                            importEmailBills(errorMsgs.get(key), key);
                        }

                    }
                } else if (status.getStatus() == 882){
                    // An 882 entry older than 60000 ms since its login query time moves to 885
                    // with the timeout message.
                    if (System.currentTimeMillis() - status.getStartLoginQueryTime() > 60 * 1000) {
                        getImportStore().setImportState(key, 885);
                        getImportStore().setImportMessage(key, "导入超时");
                        status.setStatus(885);
                        status.setMsg("导入超时");

                    }
                    states.putChild(key, status);
                } else if (status.getStatus() == 888) {
                    // An 888 entry is dropped once its key+"time" preference is gone, so it stops
                    // appearing; while the preference lasts it is reported.
                    if (TextUtils.isEmpty(PreferenceCache.get(key + "time", ""))) {
                        getImportStore().states.remove(key);
                    } else {
                        states.putChild(key, status);
                    }
                } else {
                    states.putChild(key, status);
                }
            } catch (Exception e) {

            }
        }

        return states;
    }

    /**
     * Same as collectActiveStates without the 886 branch: 886 entries are reported unchanged and
     * no remote query is made.
     */
    public ExtJsonObject collectStates() {
        ConcurrentHashMap<String, TaskStatus> userPrefs = getImportStore().states;
        ConcurrentHashMap<String, String> errorMsgs = getImportStore().errorMessages;
        ExtJsonObject states = new ExtJsonObject();

        for (Map.Entry<String, TaskStatus> userPref : userPrefs.entrySet()) {
            String key = userPref.getKey();
            TaskStatus status = userPref.getValue();

            try {

                if (status.getStatus() == 882) {
                    if (System.currentTimeMillis() - status.getStartLoginQueryTime() > 60 * 1000) {
                        getImportStore().setImportState(key, 885);
                        getImportStore().setImportMessage(key, "导入超时");
                        status.setStatus(885);
                        status.setMsg("导入超时");

                    }
                    states.putChild(key, status);
                } else if (status.getStatus() == 888) {
                    if (TextUtils.isEmpty(PreferenceCache.get(key + "time", ""))) {
                        getImportStore().states.remove(key);
                    } else {
                        states.putChild(key, status);
                    }
                } else {
                    states.putChild(key, status);
                }


            } catch (Exception e) {

            }
        }

        return states;
    }

    /**
     * Each bound email with a non-empty key+"time" preference gets 888 and the 同步已完成 message;
     * setImportState writes that preference again with its 5*60 expiry. A null list or email stops
     * the loop silently.
     */
    public void markSyncedEmails() {
        ArrayList<ErEmail> allEmails;

        try {
            allEmails = EmailListCache.getBoundEmails();

            for (int i = 0; i < allEmails.size(); i++) {
                if (TextUtils.isEmpty(PreferenceCache.get(allEmails.get(i).getEmail() + "time", "")) == false){
                    getImportStore().setImportState(allEmails.get(i).getEmail(), 888);
                    getImportStore().setImportMessage(allEmails.get(i).getEmail(), "同步已完成");
                }
            }
        } catch (NullPointerException e) {
        }
    }


    /**
     * Clears only the status entries; error messages and parsed data stay in the store.
     */
    public void clearStates() {
        getImportStore().states.clear();
    }


    /**
     * Asks getEmailStatus for account and stores the results under key. The final code is written
     * under the mail named in the response, while data and the error message go under key.
     */
    public void importEmailBills(String account, final String key) {
        remoteApi.getEmailStatus(account, new Response.Listener<EmailStatus>() {
            @Override
            public void onResponse(EmailStatus emailStatus) {
                // Once finished, the store is filled and a final code is chosen from the counts it
                // now holds.
                if (emailStatus.getForceProgress().isFinish()) {
                    // Copied into an ArrayList because setBillImportInfos takes that type.
                    ArrayList<String> barray = new ArrayList<String>();
                    for (String text : emailStatus.getBillImportInfo()) {
                        barray.add(text);
                    }
                    importStore.setCreditCardParseInfos(key, emailStatus.getCreditCardParseInfos());
                    importStore.setCreditCardStoreInfos(key, emailStatus.getCreditCardStoreInfos());
                    importStore.setBillImportInfos(key, barray);
                    importStore.setSimpleAccounts(key, emailStatus.getSimpleAccounts());
                    importStore.setImportMonths(key, emailStatus.getImportMonths());

                    if (getInstance().getImportStore().getSimpleAccountCount(key) + getInstance().getImportStore().getCreditCardStoreCount(key) <= 0) {
                        // With nothing imported, an import month count of 1 still gives 888; any
                        // other count gives 887 with the retry message.
                        if (emailStatus.getImportMonths() == 1) {
                            importStore.setImportState(emailStatus.getMail(), 888);
                        } else {
                            importStore.setImportState(emailStatus.getMail(), 887);
                            importStore.setImportMessage(key, "导入出错，请重试");
                        }
                    } else {
                        importStore.setImportState(emailStatus.getMail(), 888);
                    }
                    HostSdkManager.getInstance().getContext().startService(new Intent(HostSdkManager.getInstance().getContext(), ErBoundEmailService.class));
                    // Both numbers are the bill info count: 4 entries sends
                    // {"successNum":4,"totalNum":4}.
                    AppHost.getCallback().parseFinished(EmailLoginHelper2.currentAccount, emailStatus.getMail(), "{" + "\"" + "successNum" + "\"" + ":" + emailStatus.getBillImportInfo().size() + "," + "\"" + "totalNum" + "\"" + ":" + emailStatus.getBillImportInfo().size() + "}");

                } else {
                    // Not finished yet: partial data is stored and the code is left as it is, so a
                    // later collectActiveStates pass queries again while the entry stays at 886
                    // and under two minutes old.
                    ArrayList<String> barray = new ArrayList<String>();
                    for (String text : emailStatus.getBillImportInfo()) {
                        barray.add(text);
                    }
                    importStore.setCreditCardParseInfos(key, emailStatus.getCreditCardParseInfos());
                    importStore.setCreditCardStoreInfos(key, emailStatus.getCreditCardStoreInfos());
                    importStore.setImportMonths(key, emailStatus.getImportMonths());
                    importStore.setBillImportInfos(key, barray);
                    importStore.setSimpleAccounts(key, emailStatus.getSimpleAccounts());
                }
            }
        }, new WacErrorListener() {
            @Override
            public void onErrorResponse(WacError error) {
                // On error, any stored data still counts as 888; with none, the entry gets 887 and
                // the retry message.
                if (importStore.getCreditCardStoreCount(key) + importStore.getSimpleAccountCount(key) > 0) {
                    importStore.setImportState(key, 888);
                } else {
                    importStore.setImportState(key, 887);
                    importStore.setImportMessage(key, "导入出错，请重试");

                }

            }
        });
    }

    /**
     * Only stage 30 ends the import; other stages leave the entry so the next pass asks again.
     */
    private void fetchImportStatus(final String account) {
        remoteApi.getParseStatus(account, new Response.Listener<ParseStatus>() {
            @Override
            public void onResponse(ParseStatus parseStatus) {
                if (parseStatus.getStage() == 30) {
                    ArrayList<String> barray = new ArrayList<String>();
                    // One empty string per success, so getBillImportInfos(account).size() equals
                    // getSuccNum: 3 gives three entries and 888, 0 gives none and 887.
                    for (int i = 0; i < parseStatus.getSuccNum(); i++) {
                        barray.add("");
                    }

                    importStore.setBillImportInfos(account, barray);
                    if (barray.size() > 0) {
                        importStore.setImportState(account, 888);
                    } else {
                        importStore.setImportState(account, 887);
                        importStore.setImportMessage(account, "导入出错，请重试");
                    }
                    HostSdkManager.getInstance().getContext().startService(new Intent(HostSdkManager.getInstance().getContext(), ErBoundEmailService.class));
                    // Unlike importEmailBills, success and total are reported separately, from
                    // getSuccNum and getTolNum.
                    AppHost.getCallback().parseFinished(EmailLoginHelper2.currentAccount, account, "{" + "\"" + "successNum" + "\"" + ":" + parseStatus.getSuccNum() + "," + "\"" + "totalNum" + "\"" + ":" + parseStatus.getTolNum() + "}");
                }
            }
        }, new WacErrorListener() {
            @Override
            public void onErrorResponse(WacError error) {
                // Same error rule as importEmailBills: stored data gives 888, none gives 887 with
                // the retry message.
                if (importStore.getCreditCardStoreCount(account) + importStore.getSimpleAccountCount(account) > 0) {
                    importStore.setImportState(account, 888);
                } else {
                    importStore.setImportState(account, 887);
                    importStore.setImportMessage(account, "导入出错，请重试");

                }
            }
        });
    }


}
